/*
 * Frame whose bytes arrive prebuilt; encode does no encoding and toFullDesc returns just the
 * description.
 */
package com.draradex.solarmanprotocol.frame.modbus;

import com.draradex.solarmanprotocol.exception.FrameEncodeException;

//自定义内容帧
public class SelfDefFrame extends AbsModbusFrame{
    protected byte[] encodedframe;
    public SelfDefFrame(String desc,byte[] encodedframe){
        super(desc);
        this.encodedframe=encodedframe;
    }

    @Override public String toFullDesc() {
        return desc;
    }

    @Override public byte[] encode() throws FrameEncodeException {
        // Returns the same array reference given to the constructor, not a copy.
        return encodedframe;
    }
}
