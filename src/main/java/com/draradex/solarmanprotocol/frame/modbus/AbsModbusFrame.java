/*
 * Base of Modbus frames: holds the slave address, function code, start register and a description,
 * leaves the byte layout to encode() in subclasses, and gives six bytes as the base frame length.
 */
package com.draradex.solarmanprotocol.frame.modbus;

import com.draradex.solarmanprotocol.exception.FrameEncodeException;

//Modbus 帧基类：从站地址、功能码、寄存器地址和描述
public abstract class AbsModbusFrame {
  protected byte slaveAddress;
  protected byte functionCode;
  protected short registerAddress;
  protected String desc;

  /**
   * Leaves the three header fields at zero.
   */
  public AbsModbusFrame(String desc) {
    this.desc = desc;
  }

  public AbsModbusFrame(byte slaveAddress, byte functionCode, short registerAddress, String desc) {
    this.slaveAddress = slaveAddress;
    this.functionCode = functionCode;
    this.registerAddress = registerAddress;
    this.desc = desc;
  }

  public String toFullDesc() {
    return desc;
  }

  public abstract byte[] encode() throws FrameEncodeException;

  /**
   * Slave address, function code and register address, then the 2-byte CRC.
   */
  protected int framelength() {
    return 1 + 1 + 2 + 2;
  }
}
