/*
 * Holds one TCP connection to an agent. The constructor connects and sets the read timeout, write
 * sends raw bytes and flushes them, and read takes a length-prefixed reply. close releases the
 * socket and can be called more than once.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.StreamCorruptedException;
import java.net.Socket;

/**
 * 
 * @type NavicliTcpUtil
 * Description:
 *	To perform the TCP Socket communication
 */
public class NavicliTcpUtil {
	public static SANLogger logOut = new SANLogger(NavicliTcpUtil.class.getName());
	Socket socket = null;
	DataOutputStream out = null;
	DataInputStream in = null;
	
	/**
	 * Opens the socket and its streams
	 * @param hostName
	 * @param port
	 * @param timeout
	 * @throws Exception
	 */
	public NavicliTcpUtil(String hostName,int port,int timeout) throws Exception{				
		this.socket = new Socket(hostName,port);
		this.socket.setSoTimeout(timeout);
		this.in = new DataInputStream(new BufferedInputStream(this.socket.getInputStream()));
		this.out = new DataOutputStream(new BufferedOutputStream(this.socket.getOutputStream()));
	}
	
	public void write(byte buf[],int len) 
		throws Exception{		
			this.out.write(buf,0,len);
			out.flush();
	}
	
	/**
	 * Expects a 4-byte big-endian length followed by that many bytes, as DataInputStream reads
	 * them. readFully blocks until all the bytes arrive or the socket timeout fires. A
	 * StreamCorruptedException while reading the length is logged, and the length is read again.
	 */
	public byte[] read() throws Exception{
		int len=0;
		byte[] bytes = null;
		while(true){
			try{
				len = in.readInt();
				logOut.fine(" LEN RECVD =" + len);
				break;
			} catch(StreamCorruptedException sce){
				logOut.warning("Error In TCPread :"+ sce.getMessage());
				logOut.throwing("read ",sce.getMessage(),sce);
				continue;
			}
		}
		bytes = new byte[len];
		this.in.readFully(bytes,0,len);
		return bytes;
	}

	/**
	 * Closes the Socket
	 * @throws Exception
	 */
	public void close() throws Exception{
		if(this.socket != null){
			this.socket.close();
			this.socket = null;
		}
	}
	
}
