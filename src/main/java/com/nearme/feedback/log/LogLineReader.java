package com.nearme.feedback.log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * 按行读取日志文件
 */
class LogLineReader implements Closeable {

	private final BufferedReader reader;

	LogLineReader(File file, Charset charset) throws FileNotFoundException {
		reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
	}

	String readLine() throws IOException {
		return reader.readLine();
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
