package com.rensara.sshome;

/**
 * 发送请求前调用, 返回false时不发送
 */
public interface RequestBeforeHandler {
	boolean beforeRequest();
}
