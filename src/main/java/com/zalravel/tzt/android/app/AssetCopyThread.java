/*
 * Copies the bundled asset tree under "files" into the app's files directory on a background
 * thread, but only when the folder named by the tztajaxfiledir setting is absent there. Folders
 * are recreated and walked recursively, and each copied file also gets a path=value line written
 * to CrcMap.dat.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.android.simple.app.TztNetWork;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

// 复制Assets中的文件到应用files目录下
class AssetCopyThread extends Thread
{
	/**
	 * Set by run before any copying; copyAssets appends asset paths to it, so it must be set
	 * first.
	 */
	String targetDir;
	final TztInitActivity activity;
	private String source = "";

	AssetCopyThread(TztInitActivity activity)
	{
		this.activity = activity;
	}

	public void copyAssets(Context context, String src)
	{
		String rootDir = targetDir;
		String[] files;
		try
		{
			files = context.getAssets().list(src);
			// A non-empty listing means src is a folder; a file lists as empty and is copied in
			// the branch below.
			if (files.length > 0)
			{
				// Drops the first path segment, so "files/kh" lands in targetDir + "/kh".
				int index = src.indexOf('/');
				if (index >= 0)
				{
					rootDir += src.substring(index);
				}
				File target = new File(rootDir);
				target.mkdirs();
				for (String name : files)
					copyAssets(context, src + "/" + name);
			}
			else
			{
				InputStream is = context.getAssets().open(src);
				int index = src.indexOf('/');
				if (index >= 0)
				{
					// Example: "files/kh/a.htm" becomes "/kh/a.htm" and is written to targetDir +
					// "/kh/a.htm".
					src = src.substring(index);
					rootDir += src;
				}
				// Some asset managers list a folder's files with their sub-paths ("kh/a.htm"), so
				// the file's own folder is made here too.
				new File(rootDir).getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(new File(rootDir));
				byte[] buffer = new byte[1024];
				int byteCount = 0;
				while ((byteCount = is.read(buffer)) != -1)
					fos.write(buffer, 0, byteCount);
				is.close();
				fos.close();

				try
				{
					src = src.substring(src.indexOf('/'));
					// Reads four bytes from the end of the copy buffer; masking makes the int
					// unsigned, so -1 becomes 4294967295.
					long crc = 0xFFFFFFFFL & TztNetWork.CrcUtil.bytesToInt(buffer, buffer.length - 4, 4);
					storage.FileUtil.writeFile(activity.getFilesDir().getAbsolutePath() + "/CrcMap.dat", (src + '=' + crc + "\r\n").getBytes());
				}
				catch (Exception e)
				{
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void run()
	{
		try
		{
			targetDir = activity.getFilesDir().getAbsolutePath();
			String source = activity.config.readSetting("tztajaxfiledir", 1);
			if (source != null && source.length() >= 0)
			{
				File f = new File(targetDir + "/" + source);
				if (!f.exists())	
				{					
					copyAssets(activity.getApplicationContext(), "files");
				}
			}
		}
		catch (Exception ex)
		{
		}
	}	

}
