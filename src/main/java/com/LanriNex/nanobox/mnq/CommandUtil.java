/*
 * Runs a shell command through Runtime.exec and returns its standard output as one string.
 * getProperty builds a getprop command on top of exec to read one system property. A single lazily
 * created instance is shared by all callers.
 */
package com.lanrinex.nanobox.mnq;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 执行 shell 命令，读取系统属性
 */
public class CommandUtil {
	private static CommandUtil singleInstance;

	public static CommandUtil getSingleInstance() {
		if (singleInstance == null)
			singleInstance = new CommandUtil();
		return singleInstance;
	}

	public String getProperty(String property) {
		String value = exec("getprop " + property);
		// A null from a failed exec passes through unchanged; any other result has its surrounding
		// whitespace trimmed.
		return value == null ? null : value.trim();
	}

	// 命令的标准输出，多行以 \n 连接；执行失败返回 null
	public String exec(String command) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(command);
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			StringBuilder output = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// The separator goes only between lines, so the result has no trailing newline:
				// lines a and b give "a\nb".
				if (output.length() > 0)
					output.append("\n");
				output.append(line);
			}
			reader.close();
			// The output is read to the end before waiting, so the process is not left blocked
			// writing to a full pipe.
			process.waitFor();
			return output.toString();
		} catch (Exception e) {
			return null;
		} finally {
			// 关闭进程的输入、输出和错误流
			if (process != null)
				process.destroy();
		}
	}
}
