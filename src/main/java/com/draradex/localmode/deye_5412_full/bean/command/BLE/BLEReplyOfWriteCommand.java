/*
 * Parses a BLE write reply of the form prefix=hexpayload by cutting the payload into two-character
 * bytes. It takes slave and function code, then the start address and register count when at least
 * eight bytes arrived, and the CRC from the last two bytes.
 */
package com.draradex.localmode.deye_5412_full.bean.command.BLE;

import com.draradex.localmode.deye_5412_full.bean.command.base.ReceiveWriteInstructions;

/**
 * Function Describe : BLE 写命令回复
 */
public final class BLEReplyOfWriteCommand extends ReceiveWriteInstructions {

    private static final String TAG0 = "=";

    public BLEReplyOfWriteCommand(String message) {
        String[] real = message.split(TAG0);
        setStart(real[0]);

        String[] data = getModbuses(real[1]);
        if(data != null && data.length > 0){
            //slave
            setSlave(data[0]);
            //功能码
            setFunctionCode(data[1]);
            // Shorter replies leave startAddress and regSize as empty strings, which the Dec
            // getters turn into 0. With eight bytes, bytes 2–3 are the address and bytes 4–5 the
            // count.
            if (data.length >= 8) {
                //寄存器起始地址
                setStartAddress(data[2] + data[3]);
                //寄存器大小
                setRegSize(data[4] + data[5]);
            }

            //校验位
            crc16 = data[data.length - 2] + data[data.length - 1];
        }
    }

    /**
     * string 转 字节数组
     */
    private String[] getModbuses(String modbusStr) {
        int len = modbusStr.length();
        if(len%2 > 0)
            return null;
        //设置字节数组
        String[] arr = new String[len / 2];
        for(int i = 0; i < arr.length; i++){
            int start = i * 2;
            arr[i] = modbusStr.substring(start, start + 2);
        }
        return arr;
    }

    @Override
    public String toString() {
        StringBuilder builder =  new StringBuilder();
        builder.append(start)
                .append(slave)
                .append(functionCode)
                .append(startAddress)
                .append(regSize)
                .append(crc16);
        return builder.toString().toUpperCase();
    }
}
