package com.zalravel.android.simple.layout;

import android.content.Context;

import com.zalravel.android.simple.app.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 资产文件复制线程
 * 将资产目录下的文件复制到应用内部存储
 */
class AssetCopyThread extends Thread {

	/** 应用内部文件目录路径 */
	String filesPath;
	
	/** 主页引用 */
	final HeadPage host;

	/**
	 * 构造函数
	 * @param host 主页引用
	 */
	AssetCopyThread(HeadPage host) {
		this.host = host;
	}

	/**
	 * 复制资产文件到应用存储
	 * @param context 应用上下文
	 * @param oldPath 资产源路径
	 */
	public void copyAssets(Context context, String oldPath) {
		try {
			// 获取源路径下的文件列表
			final String[] fileNames = context.getAssets().list(oldPath);
			
			// A non-empty listing is treated as a directory; an empty directory and a plain file
			// both list zero entries, so both fall through to the file branch.
			if (fileNames.length > 0) { // 如果是目录
				String newPath = this.filesPath;
				// Everything from the first '/' is appended, so the top asset folder name is
				// dropped. For example "files/a/b.txt" maps to filesPath + "/a/b.txt".
				if (oldPath.indexOf('/') >= 0) {
					newPath += oldPath.substring(oldPath.indexOf('/'));
				}
				
				// 创建目录
				final File file = new File(newPath);
				file.mkdirs();
				
				// 递归复制子目录和文件
				for (final String fileName : fileNames) {
					copyAssets(context, oldPath + "/" + fileName);
				}
			} else { // 如果是文件
				final InputStream is = context.getAssets().open(oldPath);
				String newPath = this.filesPath;
				if (oldPath.indexOf('/') >= 0) {
					newPath += oldPath.substring(oldPath.indexOf('/'));
				}
				// Some asset managers list a folder's files with their sub-paths ("kh/index.htm"),
				// so the file's own folder is made here.
				new File(newPath).getParentFile().mkdirs();
				
				// 创建输出流
				final FileOutputStream fos = new FileOutputStream(new File(newPath));
				final byte[] buffer = new byte[1024];
				int byteCount = 0;
				
				// 循环读取输入流，写入到输出流
				while ((byteCount = is.read(buffer)) != -1) {
					fos.write(buffer, 0, byteCount);
				}
				
				// 关闭流
				is.close();
				fos.close();
			}
		} catch (final IOException e) {
			// Any IOException stops only the current entry; siblings already queued in the parent
			// loop still run.
			e.printStackTrace();
		}
	}

	/**
	 * 线程运行方法
	 * 检查并复制必要的文件
	 */
	@Override
	public void run() {
		// 获取应用内部文件目录
		this.filesPath = MainApplication.getInstance().getFilesDir().getAbsolutePath();
		
		// 标记文件不存在时复制 files 资产目录
		File m = new File(this.filesPath + File.separator + "zlcftajax");
		// The marker file is checked only here, and nothing in this thread creates it, so the copy
		// repeats until an asset named "zlcftajax" lands in filesPath.
		if (!m.exists()) {
			this.copyAssets(this.host.getContext(), "files");
		}
	}
}
