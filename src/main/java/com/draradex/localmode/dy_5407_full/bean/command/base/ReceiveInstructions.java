package com.draradex.localmode.dy_5407_full.bean.command.base;

/**
 * A reply from the device: its Modbus fields and the register values (4 hex digits each) it holds.
 */
public class ReceiveInstructions {
    protected String start = "";
    protected String slave = "";
    protected String functionCode = "";
    protected String crc16 = "";
    protected String[] values;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getSlave() {
        return slave;
    }

    public void setSlave(String slave) {
        this.slave = slave;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public String getCrc16() {
        return crc16;
    }

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }
}
