package com.norritix;

/**
 * One row of the file picker: a folder, the parent directory or an image file. The type is the
 * second line of the row ("Folder", "Parent Directory" or "File Size: N"). Rows sort by name,
 * ignoring case.
 */
public class FileEntry implements Comparable<FileEntry>
{
	private String name;
	private String details;
	private String path;

	public FileEntry(String name, String details, String path)
	{
		this.name = name;
		this.details = details;
		this.path = path;
	}

	public String getName()
	{
		return name;
	}

	public String getType()
	{
		return details;
	}

	public String getDetails()
	{
		return details;
	}

	public String getPath()
	{
		return path;
	}

	@Override
	public int compareTo(FileEntry other)
	{
		return name.compareToIgnoreCase(other.getName());
	}
}
