package com.draradex.solarmanprotocol.exception;

//帧编码异常
public class FrameEncodeException extends Exception {
}
