package com.draradex.localmode.deye_5412_full.bean.command.base;

/**
 * A reply from the device, as local mode 5417's: its Modbus fields and the register values (4 hex
 * digits each) it holds.
 */
public class ReceiveInstructions extends com.draradex.localmode.deye_5417_full.bean.command.base.ReceiveInstructions {
}
