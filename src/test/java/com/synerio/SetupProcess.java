package com.synerio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Starts the Setup program in a JVM of its own, as a user does, with its temp folder, install
 * base, registry files and INI folder inside one folder of the test's.
 */
class SetupProcess
{
	final Path dir;
	String output = "";

	SetupProcess(Path dir) throws IOException
	{
		this.dir = dir;
		Files.createDirectories(dir.resolve("tmp"));
		Files.createDirectories(dir.resolve("inst"));
	}

	Path temp()
	{
		return dir.resolve("tmp");
	}

	Path install()
	{
		return dir.resolve("inst");
	}

	/**
	 * Runs Setup with these arguments and returns its exit code. Each line of input is typed in
	 * turn; a line "@wait:TEXT" types nothing but waits until the output shows TEXT.
	 */
	int run(String input, String... args) throws Exception
	{
		List<String> command = new ArrayList<String>();
		command.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add("-Dinstaller.temp.dir=" + temp());
		command.add("-Dinstaller.install.dir=" + install());
		command.add("-Dinstaller.registry.file=" + dir.resolve("registry.properties"));
		command.add("-Dinstaller.win32registry.file=" + dir.resolve("win32registry.txt"));
		command.add("-Dinstaller.ini.dir=" + dir);
		command.add("com.synerio.Setup");
		command.addAll(List.of(args));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		StringBuffer out = new StringBuffer();
		Thread reader = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream())))
			{
				int c;
				while ((c = r.read()) != -1)
					out.append((char)c);
			}
			catch (IOException e)
			{
			}
		});
		reader.start();
		try (Writer w = new OutputStreamWriter(p.getOutputStream()))
		{
			for (String line : input.split("\n", -1))
			{
				if (line.startsWith("@wait:"))
				{
					long end = System.currentTimeMillis() + 20000;
					while (out.indexOf(line.substring(6)) < 0 && System.currentTimeMillis() < end)
						Thread.sleep(50);
					continue;
				}
				w.write(line + "\n");
				w.flush();
			}
		}
		catch (IOException e)
		{
			// the program ended before all of the input was typed
		}
		if (!p.waitFor(60, TimeUnit.SECONDS))
			p.destroyForcibly().waitFor();
		reader.join();
		output = out.toString();
		return p.exitValue();
	}

	/**
	 * The "-W bean.property=value" lines of an options file, by "bean.property".
	 */
	Map<String, String> options(String file) throws IOException
	{
		Map<String, String> values = new HashMap<String, String>();
		for (String line : Files.readAllLines(dir.resolve(file)))
			if (line.startsWith("-W "))
				values.put(line.substring(3, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
		return values;
	}

	Path write(String file, String text) throws IOException
	{
		return Files.writeString(dir.resolve(file), text);
	}

	String log() throws IOException
	{
		return Files.readString(install().resolve("CPQSYSTEM/log/cpqsetup.log"));
	}
}
