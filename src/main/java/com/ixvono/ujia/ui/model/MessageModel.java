/*
 * ORMLite-mapped message row; with no tableName, the table takes the class name, and msgid is the
 * primary key.
 */
package com.ixvono.ujia.ui.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * @Description: TODO(消息)
 * DatabaseTable中不写tableName的话就会使用类名作为表名
 */
@DatabaseTable
public class MessageModel {
	/**
	 * The read state is a string, not a boolean, so the stored value is whatever was set.
	 */
	@DatabaseField
	private String read;// 	已读未读
    @DatabaseField
    private String text;// 	内容
    /**
     * msgid is the row id, so each message needs its own value.
     */
    @DatabaseField(id = true)
    private int msgid;// 	消息ID
    @DatabaseField
    private String time;// 	时间
	
	public void setRead(String read) {
		this.read = read;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setMsgid(int msgid) {
		this.msgid = msgid;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public String getRead() {
		return read;
	}
	
	public String getText() {
		return text;
	}
	
	public int getMsgid() {
		return msgid;
	}
	
	public String getTime() {
		return time;
	}
}
