/*
 * Parses a BLE read reply of the form prefix=hexpayload. The payload is cut into two-character
 * bytes: the first three become slave, function code and value length, and the last two form the
 * CRC. The bytes in between are regrouped into four-character values.
 */
package com.draradex.localmode.deye_5412_full.bean.command.BLE;

import com.draradex.localmode.deye_5412_full.bean.command.base.ReceiveReadInstructions;

/**
 * Function Describe : BLE 读命令回复
 */
public final class BLEReplyOfReadCommand extends ReceiveReadInstructions {

    private static final String DEFAULT = "";
    private static final String TAG0 = "=";
    private String crc16 = DEFAULT;

    public BLEReplyOfReadCommand(String message) {
        // real[0] becomes start and real[1] is the hex payload. If the message has no '=', real[1]
        // does not exist and the constructor throws.
        String[] real = message.split(TAG0);
        setStart(real[0]);
        String[] data = getModbuses(real[1]);
        // An odd-length payload gives null, which leaves every parsed field at its default.
        if(data != null && data.length > 0){
            //slave
            setSlave(data[0]);
            //功能码
            setFunctionCode(data[1]);
            //值长度
            setValueLen(data[2]);
            //值
            setValue(data);

            //校验位
            crc16 = data[data.length - 2] + data[data.length - 1];
        }
    }

    /**
     * string 转 字节数组
     */
    private String[] getModbuses(String modbuses) {
        int len = modbuses.length();
        if(len%2 > 0)
            return null;
        //设置字节数组
        String[] arr = new String[len / 2];
        for(int i = 0; i < arr.length; i++){
            int start = i * 2;
            arr[i] = modbuses.substring(start, start + 2);
        }
        return arr;
    }

    private void setValue(String[] modbuses) {
        StringBuilder builder = new StringBuilder();
        // This loop skips indexes 0–2 and the two CRC bytes at the end. For example, the bytes 01
        // 03 04 00 64 00 32 xx xx give 00640032, which becomes the values 0064 and 0032. Any
        // trailing part shorter than four characters is dropped.
        for(int i = 3; i < (modbuses.length - 2); i++){
            builder.append(modbuses[i]);
        }
        int len = builder.length()/4;
        String[] arr = new String[len];
        for(int i = 0; i < len; i++){
            int start = i * 4;
            arr[i] = builder.substring(start, start + 4);
        }
        setValues(arr);
    }

    @Override
    public String toString() {
        StringBuilder builder =  new StringBuilder();
        builder.append(start)
                .append(slave)
                .append(functionCode)
                .append(valueLen)
                .append(values)
                .append(crc16);
        return builder.toString().toUpperCase();
    }
}
