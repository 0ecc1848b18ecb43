/*
 * A page that saves downloaded bytes to a file and hands it to another app for viewing. The
 * constructor turns the type code into an extension and a numeric kind, saveFile writes the bytes
 * to saveDir/fileName, and openWithIntent builds a view intent from the same kind, directory and
 * name. The kind set by the constructor therefore decides which branch openWithIntent takes. It
 * also contains string helpers that split delimited text and parse "<GRID..>" blocks into maps.
 * Its network and lifecycle callbacks are empty, and finishDownload forwards to the
 * onDownloadFinished hook.
 */
package com.zalravel.android.simple.layout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.tool.LogUtil;
import com.zalravel.android.simple.tool.web.TztWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

public class FileViewPage extends FormPageLayout{

	/**
	 * Holds the final name with an extension, as built by the constructor; saveFile and
	 * openWithIntent both join it to saveDir.
	 */
	protected String fileName = "";
	/**
	 * Keeps the type exactly as passed in, so a code such as "P" stays "P" here; openWithIntent
	 * only checks that it is non-empty.
	 */
	protected String fileType = "";
	
	protected String saveDir = "";
	
	/**
	 * 1 means document, 2 text, 3 video and 4 HTML; 0 stays when the type is empty or not
	 * recognised, and then openWithIntent starts nothing.
	 */
	private int fileKind = 0;
	
	protected Context 	    context;

	
	/**
	 * Splits on a literal separator and appends to alstr, keeping empty pieces between separators
	 * but not after a trailing one. For example, "a,b,,c" with "," gives "a", "b", "", "c", while
	 * "a," gives only "a". The tail after the last separator is added once the loop ends.
	 */
	public void splitString(String str, String tab, ArrayList alstr) {
		if(alstr==null)alstr=new ArrayList();
		int tablen = tab.length();
		int iBegin = 0;
		int iEnd = str.indexOf(tab);
		while (true) {
			if (iEnd >= str.length() || iEnd == -1) {
				break;
			}
			String tempstr = str.substring(iBegin, iEnd);
			alstr.add(tempstr);

			iBegin = iEnd + tablen;
			iEnd = str.indexOf(tab, iEnd + tab.length());
		}
		if (iBegin < str.length()) {
			alstr.add(str.substring(iBegin));
		}
	}
	
	/**
	 * Maps the one-letter codes P, T and V to pdf, txt and mp4 on a local copy only. An empty name
	 * becomes "tempfile" and spaces are removed. A name with no dot, or with a dot only at
	 * position 0, gets "." plus the mapped type. Example: ("report", "P") gives fileKind 1 and
	 * fileName "report.pdf".
	 */
	public FileViewPage(Context context,String filedir,String fileName ,String fileType ) {
		super(context, null, null, 0, false);
		this.saveDir = filedir;
		this.fileName= fileName;
		this.fileType = fileType;
		if(fileType!=null&&fileType.length()>0){
			if(fileType.equals("P")){
				fileType="pdf";
			}
			else if(fileType.equals("T")){
				fileType="txt";
			}
			else if(fileType.equals("V")){
				fileType="mp4";
			}
			this.setFileKind(fileType);
		}
		
		if(fileName==null||fileName.length()<=0){
			fileName="tempfile";
		}
		fileName=fileName.replace(" ", "");
		if(fileName!=null&&fileName.indexOf(".")<=0){
			fileName+="."+fileType;
		}
		this.fileName = fileName;
		this.context  = context;
	}
	
	/**
	 * The match is case-sensitive against the listed spellings, so "Pdf" matches nothing and
	 * leaves fileKind unchanged.
	 */
	private void setFileKind(String fileKind){
		if(fileKind.equals("PDF") 
				||  fileKind.equals("pdf") 
				||  fileKind.equals("PDF") 
				||  fileKind.equals("DOC")
				||  fileKind.equals("doc")
				||  fileKind.equals("WORD")
				||  fileKind.equals("word")){
			this.fileKind = 1;
		}
		else if(fileKind.equals("TXT") 
				||  fileKind.equals("TEXT") 
				||  fileKind.equals("txt") 
				||  fileKind.equals("text")
				){
			this.fileKind = 2;
		}
		else if(fileKind.equals("VIDEO") 
				||  fileKind.equals("MP4") 
				||  fileKind.equals("mp4") 
				||  fileKind.equals("3gp")
				||  fileKind.equals("3GP")
				||  fileKind.equals("FLV")
				||  fileKind.equals("flv")
				){
			this.fileKind = 3;
		}
		else if(fileKind.equals("HTML") 
				||  fileKind.equals("html") 
				||  fileKind.equals("HTM") 
				||  fileKind.equals("htm")
				){
			this.fileKind = 4;
		}
	}

	/**
	 * This override and the request, status and message callbacks below are empty here, and
	 * buildRequestData returns null.
	 */
	@Override
	public void showMessage(int errid, String errmessage, String request,int type) {
		
	}

	@Override
	public void openPage(int pageType, boolean flag) {
		
	}

	@Override
	public void onDataPacket(LinkRequest packet) {
		
	}

	@Override
	public void onStatusMessage(String message, int type) {

	}

	@Override
	public void onRequestMessage(String message, int type, LinkRequest request) {

	}
	
	@Override
	public byte[] buildRequestData(LinkRequest request) {
		return null;
	}

	
	/**
	 * 分析网格数据包
	 * 如果需要直接分析字段信息,需要将字段信息包含在特殊标记中即可
	 *@param data 			字符串内容
	 *@param tagNames	        特殊标记列表,每个标记以<GRID开头，必须有开始标记和结束标记
	 *@param fieldNames        固定位置字段列表
	 *@param fieldSpilte       字段分隔标记
	 *@param useUpper          是否强制转大写
	 *@return 无
	 */
	public void parseGridData(String data,Map tagNames,Map fieldNames, String fieldSpilte,boolean useUpper){
		// Text outside the tags is collected in lst, and each tag body is split into tagNames.
		// Example with ",": "A=1,B=2<GRID1>x,y</GRID1>C=3" maps GRID1 to [x,y] and fills
		// fieldNames with A=1, B=2, C=3. With no "<GRID" at all, iEnd stays -1 and the whole
		// string becomes one chunk.
		int iBeg = data.indexOf("<GRID");
		int iEnd = -1;
		LinkedList lst=new LinkedList();
		String  tag;
		if(tagNames!=null)tagNames.clear();
		if(fieldNames!=null)fieldNames.clear();
		int p=0;
		int maxlen=data.length();
		while(p<maxlen){
			if(iBeg>=0)iEnd=data.indexOf(">",iBeg);
			if(iEnd<p){
				lst.add(data.substring(p)); //一直到结束也未找到
				break;
			}
			else if(iEnd>p)
				lst.add(data.substring(p,iBeg));
			
			
			tag=data.substring(iBeg+1, iEnd);			
			//开始标记
			
			//查找结束标记位置
			int endPos=data.indexOf("</"+tag+">",iEnd);
			// If the closing tag is missing, everything from p onward is kept as plain field text
			// and parsing stops.
			if(endPos<p){
				lst.add(data.substring(p));
				break;
			}
			// String.split treats fieldSpilte as a regular expression, while splitToArray below
			// matches it literally.
			if(tagNames!=null)tagNames.put(tag,data.substring(iBeg+tag.length()+2,endPos).split(fieldSpilte));
			
            // 继续分析
			p=endPos+tag.length()+3;
			iBeg = data.indexOf("<GRID",p);
		}
		
		if(fieldNames!=null){
			String str;
			String[] fieldInfo;
			for(int i=0;i<lst.size();i++){
				str=(String)(lst.get(i));
				fieldInfo=splitToArray(str,fieldSpilte);
				if(fieldInfo==null)continue;
				for(int j=0;j<fieldInfo.length;j++){
					str=fieldInfo[j];
					p=str.indexOf("=");
					// An item needs at least one character before "="; items that start with "="
					// or have no "=" are dropped.
					if(p>0&&p<str.length()){
						tag=str.substring(0,p);
						if(useUpper)
							tag=tag.toUpperCase();
						fieldNames.put(tag, str.substring(p+1));
					}
				}
			}
		}		
	}
	
	/**
	 * Returns null for null or empty input, so callers such as parseGridData must skip that case.
	 */
	public String[] splitToArray(String str,String separate){
		if(str!=null&&str.length()>0){
			ArrayList alstr=new ArrayList();
			this.splitString(str, separate, alstr);
			String[] result=new String[alstr.size()];
			for(int i=0;i<alstr.size();i++)result[i]=(String)alstr.get(i);
			return result;
		}
		else 
			return null;		
	}
	

	
	@Override
	public void updateProgress(final boolean isLogin, final boolean force, final int percent) {}

	@Override
	public void setActive(boolean active) {}

	@Override
	public void handleMessageId(String msgid) {  }

	@Override
	public void onEnabled(boolean succ) { }

	@Override
	public void onSuspend() {}
	@Override
	public void onResponse(LinkRequest request) {
		
	}

	 
	/**
	 * Fails with false when the directory or name is empty. Any existing file is deleted and
	 * recreated empty before writing, so the append-mode stream writes the bytes into an empty
	 * file. Any exception is logged and turned into false.
	 */
	protected boolean saveFile(byte[] bytes) {
		if(this.saveDir==null||this.saveDir.length()<=0)return false;
		if(this.fileName==null||this.fileName.length()<=0)return false;
		boolean result = true;
		FileOutputStream fos;
		File dir;
		File file;
		try {
			dir = new File(this.saveDir);
			if(!dir.exists()){
				dir.mkdirs();
			}
			file= new File(this.saveDir+"/"+this.fileName);
			if(file.exists()){
				file.delete();
				file.createNewFile();
			}
			else{
				file.createNewFile();
			}
			fos = new FileOutputStream(file, true);
			fos.write(bytes);
			fos.close();
		} catch (Exception e) {
			LogUtil.log("error", LogUtil.getStackTrace(e));
			result = false;
		}
		return result;
	}
	
	protected void openWithIntent(TztWebView webView){
		if(fileType ==null||fileType.length()<=0)return;
		Intent intent = null;
		Uri 	po = null;
		File  file = null;
		switch(this.fileKind){	
			case 1:
			case 2:{
				po = Uri.parse("file://"+this.saveDir+"/"+this.fileName);
				file= new File(this.saveDir,this.fileName);
				try{
					// Makes the saved file readable by other apps before the viewer opens it;
					// waitFor blocks until chmod ends. A failure is only logged.
					Runtime.getRuntime().exec("chmod 644 " + file.getAbsolutePath()).waitFor();
				}catch(Exception e){
					Log.e(this.getClass().getName(),"",e);
				}
				intent = new Intent();
			    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				intent.setAction(Intent.ACTION_VIEW); 

				intent.setDataAndType(po, getMimeType(this.fileName)); 
				break; 
			}
			case 3:{ //VIDEO
				try {					
					File videofile = new File(this.saveDir, this.fileName);
					Uri jkuri=Uri.fromFile(videofile);
					Intent intent2 = new Intent("android.intent.action.VIEW");
					intent2.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent2.setDataAndType(jkuri,"video/mp4");
					intent = intent2;
				} 
				catch (Exception e) 
				{
					// Fallback path used only if building the file URI throws; it points at the
					// directory rather than the file.
					Intent i = new Intent("android.intent.action.VIEW");
					Uri urir = Uri.parse(this.saveDir);
					i.setDataAndType(urir, "video/mp4");
					intent = i;
				}
				break;
			}
			case 4:{
				break;
			}
		}
		if (intent != null){
			context.startActivity(intent);
		}
	}
	
	public String getMimeType( String fileUrl)
	{
		String type= "";
		String end= fileUrl.substring(fileUrl.lastIndexOf(".") + 1, fileUrl.length()).toLowerCase();
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") ||  
		        end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {  
		           type = "audio";  
		} else if (end.equals("3gp") || end.equals("mp4")) {  
			type = "video";  
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") ||  
		        end.equals("jpeg") || end.equals("bmp")) {  
			type = "image";  
		} else if (end.equals("apk")) {  
		         type = "application/vnd.android.package-archive";
		} else if (end.equalsIgnoreCase("doc")||end.equalsIgnoreCase("xls")||end.equalsIgnoreCase("octet-stream")) {  
		         type = "application/msword";  
		} else if (end.equalsIgnoreCase("txt") ) {  
			     type = "text/plain";  
		} else if (end.equalsIgnoreCase("pdf") ) {  
		         type = "application/pdf";  
		} else if (end.equalsIgnoreCase("html") ) {  
			     type = "application/vnd.ms-powerpoint";
		} else if (end.equalsIgnoreCase("ppt")) {  
			     type = "application/vnd.ms-powerpoint";  
		} else {  
		         type = "*";  
		}  
		if(end.equals("apk")) {   
	    }else {
	   		 if(type.lastIndexOf("/")==-1){
	   			 type += "/*";  
	   		 }
	    }
		return type;
	}

	/** Whether a progress indicator is shown while the file loads. */
	public boolean showProgress = true;

	/** Called once the file is saved; the download pages open it. */
	public void onDownloadFinished(LinkRequest request) {
	}

	/**
	 * Public entry point that only calls the onDownloadFinished hook, so subclasses change
	 * behaviour by overriding that hook.
	 */
	public void finishDownload(LinkRequest request) {
		onDownloadFinished(request);
	}
}
