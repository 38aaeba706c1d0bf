// Plain stand-in for the installer host: file work on this machine's files.
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class FileService {
	public boolean fileExists(String path) {
		return new File(path).exists();
	}

	public long getFileSize(String path) {
		return new File(path).length();
	}

	public void createDirectory(String path) {
		new File(path).mkdirs();
	}

	/** Deletes a directory; not when onlyIfEmpty is set and it has entries, and its entries only when recursive. */
	public void deleteDirectory(String path, boolean onlyIfEmpty, boolean recursive) {
		File dir = new File(path);
		String[] entries = dir.list();
		if (entries != null && entries.length > 0 && (onlyIfEmpty || !recursive))
			return;
		delete(dir);
	}

	private void delete(File f) {
		File[] entries = f.listFiles();
		if (entries != null)
			for (File e : entries)
				delete(e);
		f.delete();
	}

	public void copyFile(String source, String target, boolean overwrite) throws ServiceException {
		transfer(source, target, overwrite, false);
	}

	public void moveFile(String source, String target, boolean overwrite) throws ServiceException {
		transfer(source, target, overwrite, true);
	}

	private void transfer(String source, String target, boolean overwrite, boolean move) throws ServiceException {
		CopyOption[] options = overwrite ? new CopyOption[] {StandardCopyOption.REPLACE_EXISTING} : new CopyOption[0];
		try {
			if (move)
				Files.move(Paths.get(source), Paths.get(target), options);
			else
				Files.copy(Paths.get(source), Paths.get(target), options);
		} catch (IOException e) {
			throw new ServiceException(e.toString());
		}
	}

	public void createAsciiFile(String path, String[] lines) throws ServiceException {
		write(path, lines, false);
	}

	public void appendToAsciiFile(String path, String[] lines) throws ServiceException {
		write(path, lines, true);
	}

	private void write(String path, String[] lines, boolean append) throws ServiceException {
		try (PrintWriter out = new PrintWriter(new FileWriter(path, append))) {
			for (String line : lines)
				out.println(line);
		} catch (IOException e) {
			throw new ServiceException(e.toString());
		}
	}

	/** The file system roots and, where /proc/mounts can be read, the mount points. */
	public String[] getPartitionNames() {
		List<String> names = new ArrayList<String>();
		for (File root : File.listRoots())
			names.add(root.getPath());
		try {
			for (String line : Files.readAllLines(Paths.get("/proc/mounts")))
				names.add(line.split(" ")[1]);
		} catch (IOException e) {
		}
		return names.toArray(new String[0]);
	}

	/** The partition holding path: the longest name that starts it. */
	public String getPartitionName(String path, String[] names) {
		String abs = new File(path).getAbsolutePath();
		String best = null;
		for (String name : names)
			if (abs.startsWith(name) && (abs.length() == name.length() || name.endsWith(File.separator) || abs.charAt(name.length()) == File.separatorChar)
				&& (best == null || name.length() > best.length()))
				best = name;
		return best;
	}

	public long getPartitionFreeSpace(String name) {
		return name == null ? 0 : new File(name).getUsableSpace();
	}
}
