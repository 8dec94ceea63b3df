package com.draradex.bleconfig;

/**
 * Both methods may throw any Exception, so callers must catch broadly.
 */
public interface Crypto {
    /**
     * 加密
     *
     * @param content 加密文本
     * @return 密文
     * @throws Exception
     */
    byte[] encrypt(byte[] content) throws Exception;

    /**
     * 解密
     * @param content 被加密的内容
     * @return 解密后文本
     * @throws Exception
     */
    byte[] decrypt(byte[] content) throws Exception;
}
