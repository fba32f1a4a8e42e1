package com.sylavio.cc.util;

/**
 * 文件下载事件监听接口
 */
public interface CustomDownloadListener {

    /**
     * 下载前准备
     */
    void ready();

    /**
     * 下载进度
     * @param progress 进度（0~1）
     */
    void progress(double progress);

    /**
     * 下载成功
     * @param filePath 文件保存路径
     */
    void success(String filePath);

    /**
     * 下载失败
     */
    void fail();

}
