package com.ixvono.ujia.ui.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * @Description: TODO(省份)
 */
@DatabaseTable(tableName="T_Province")//指定表名字
public class ProvinceModel {
	@DatabaseField(columnName="ProName")//指定字段名字
	private String proName;
	/**
	 * ProSort is the primary key; CityModel.pid refers to it.
	 */
	@DatabaseField(columnName="ProSort",id=true)//指定字段名字，指定为主键
	private String pid;

	public void setProName(String proName) {
		this.proName = proName;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	@Override
	public String toString() {
		return "ProvinceModel{" + "proName='" + proName + '\'' + ", pid='" + pid + '\'' + '}';
	}
}
