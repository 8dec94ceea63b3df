package com.draradex.bleconfig

import android.content.Context
import android.text.TextUtils
import java.io.IOException
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.SocketException
import kotlin.LazyThreadSafetyMode
import kotlin.text.Charsets

/**
 * @description: UDP 组播方式配网
 */
class MulticastClient
{
	companion object
	{

		val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MulticastClient() }
	}


	private var socket: MulticastSocket? = null

	private var context: Context? = null
	private var listener: BleConfigCallback? = null
	private var timeout: Int = 2000
	private var sendPort: Int? = null
	private var receivePort: Int? = null

	fun openSocket(context: Context?, port: Int, timeout: Int): MulticastSocket
	{
		// An open socket is reused, and the port and timeout passed in are then ignored.
		if (socket == null || socket!!.isClosed)
		{
			socket = MulticastSocket(port)

			// receive blocks at most this long, then the timeout exception reaches onTimeout.
			socket!!.soTimeout = timeout

			if (context != null)
			{
				val wifiInfo = NetworkUtils.getWifiInfo(context)

				val networkInterface = NetworkUtils.toNetworkInterface(wifiInfo)
				if (networkInterface != null)
				{
					try
					{
						socket?.setNetworkInterface(networkInterface)
					}
					catch (e: SocketException)
					{
						e.printStackTrace()
						listener?.onFailure(e)
					}
				}

				val multicastAddress = "239.0.0.0" // 组播地址
				try
				{
					// Without a Wi-Fi interface the group is joined on the system default
					// interface.
					if (networkInterface == null)
					{
						socket?.joinGroup(InetAddress.getByName(multicastAddress))
					}
					else
					{
						val multicastGroup = InetSocketAddress(InetAddress.getByName(multicastAddress), port)
						socket?.joinGroup(multicastGroup, networkInterface)
					}
					socket?.setLoopbackMode(false)// 参数为 false 时启用本地回环
					// onSuccess fires only when a context was given and the group join succeeded.
					listener?.onSuccess()
				}
				catch (e: IOException)
				{
					e.printStackTrace()
					listener?.onFailure(e)
				}
			}
		}

		return socket!!
	}

	/**
	 * 配置多播客户端
	 * @param context Context 上下文
	 * @param sendPort Int 发送端口
	 * @param receivePort Int 接收端口
	 * @param timeout Int 超时时间（毫秒）
	 * @param mListener  BleConfigCallback 多波配网回调
	 */
	fun configure(context: Context?, sendPort: Int, receivePort: Int, timeout: Int, mListener: BleConfigCallback)
	{
		this.context = context
		this.sendPort = sendPort
		this.receivePort = receivePort
		// A zero or negative timeout falls back to 2000 ms.
		this.timeout = if (timeout <= 0) 2000 else timeout
		this.listener = mListener
		// The socket binds to receivePort, while sendPort is only the destination port used in
		// send.
		this.openSocket(this.context, this.receivePort!!, this.timeout)
	}

	/**
	 * 发送消息
	 * @param msg String 消息
	 * @param isWaitReceive Boolean   是否等待接收消息
	 * @param listener BleConfigCallback 多波配网回调
	 */
	fun send(msg: String?, isWaitReceive: Boolean = true, listener: BleConfigCallback?)
	{
		if (TextUtils.isEmpty(msg))
		{
			return
		}
		if (listener != null)
		{
			this.listener = listener
		}
		if (socket == null || socket!!.isClosed)
		{
			// configure must have run first, because receivePort is asserted non-null
			// here and this call sits outside the try.
			openSocket(this.context, this.receivePort!!, this.timeout)
		}

		val buffer = msg?.toByteArray(Charsets.UTF_8)
		try
		{
			if (socket != null)
			{
				// The destination address comes from NetworkUtils.getIpAddress for the stored
				// context.
				val packet = DatagramPacket(
					buffer, buffer?.size ?: 0,
					InetAddress.getByName(NetworkUtils.getIpAddress(this@MulticastClient.context)),
					sendPort!!
				)
				socket!!.send(packet)
			}
			this.listener?.onStart()

			if (isWaitReceive)
			{
				// A null listener here keeps whichever listener was stored last.
				receive(listener)
			}
		}
		catch (e: Exception)
		{
			e.printStackTrace()
			this.listener?.onError(e)
		}
	}


	/**
	 * 接收消息
	 * @param listener BleConfigCallback 多波配网回调
	 */
	fun receive(listener: BleConfigCallback?)
	{
		if (listener != null)
		{
			this.listener = listener
		}
		// Datagrams longer than 1024 bytes are truncated to the buffer. Only packet.length bytes
		// are passed on.
		val buffer = ByteArray(1024)
		val packet = DatagramPacket(buffer, buffer.size)

		try
		{
			socket?.receive(packet)//这里是阻塞方法，会等待接收到消息后往下执行
			val bytes = ByteArray(packet.length)
			System.arraycopy(buffer, 0, bytes, 0, bytes.size)
			this.listener?.onData(bytes, packet.address.hostAddress)
		}
		catch (e: Exception)
		{
			e.printStackTrace()
			// Every receive failure, not only a timeout, is reported through onTimeout.
			this.listener?.onTimeout(e)
		}
	}

	/**
	 * 关闭多波客户端，并将多播置为空
	 *
	 * @param isNUll Boolean  未使用
	 */
	fun close(isNUll: Boolean = false)
	{
		socket?.disconnect()
		socket?.close()
		// Clearing the field makes the next send open a fresh socket.
		socket = null
	}

}
