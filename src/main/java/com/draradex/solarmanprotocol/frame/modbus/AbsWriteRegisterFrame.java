/*
 * Base for Modbus write-register frames: passes slave address, function code, register address and
 * description up to AbsModbusFrame and keeps an extra scale value for subclasses.
 */
package com.draradex.solarmanprotocol.frame.modbus;

//写寄存器帧，需要scale进行数字缩放成真实数字
public abstract class AbsWriteRegisterFrame extends AbsModbusFrame {
  /**
   * Stays -1 unless the scale constructor or setScale sets it.
   */
  private int scale = -1; //默认配置缩放

  public AbsWriteRegisterFrame(byte slaveAddress, byte functionCode, short registerAddress,
      String desc) {
    super(slaveAddress, functionCode, registerAddress, desc);
  }

  public AbsWriteRegisterFrame(byte slaveAddress, byte functionCode, short registerAddress, int scale,
      String desc) {
    super(slaveAddress, functionCode, registerAddress, desc);
    this.scale = scale;
  }

  public int getScale() {
    return scale;
  }

  public void setScale(int scale) {
    this.scale = scale;
  }

  @Override protected int framelength() {
    return super.framelength();
  }
}
