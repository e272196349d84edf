package com.ixvono.ujia.ui.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * @Description: TODO(区县)
 */
@DatabaseTable(tableName="T_Area")//指定表名字
public class AreaModel {
	@DatabaseField(columnName="AreaName")//指定字段名字
	private String name;
	/**
	 * CityID stores the linked city's CitySort. Without auto refresh only the city's id is filled
	 * in on a loaded area.
	 */
	@DatabaseField(columnName="CityID", foreign = true)//指定字段名字，外键
	private CityModel cid;
	/**
	 * AreaSort is the primary key; the server's area ids are these values.
	 */
	@DatabaseField(columnName="AreaSort",id=true)//指定字段名字，指定为主键
	private String aid;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public CityModel getCid() {
		return cid;
	}
	public void setCid(CityModel cid) {
		this.cid = cid;
	}
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	@Override
	public String toString() {
		return "AreaModel{" + "name='" + name + '\'' + ", cid=" + cid + ", aid='" + aid + '\'' + '}';
	}
}
