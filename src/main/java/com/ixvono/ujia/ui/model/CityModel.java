/*
 * ORMLite-mapped row of table T_City, keyed by the string CitySort, with the city name and a
 * foreign reference to a ProvinceModel.
 */
package com.ixvono.ujia.ui.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * @Description: TODO(城市)
 */
@DatabaseTable(tableName="T_City")//指定表名字
public class CityModel {
	@DatabaseField(columnName="CityName")//指定字段名字，指定为String类型
	private String cityName;
	/**
	 * Only the province's ProSort value is stored in ProID; foreignAutoCreate lets ORMLite create
	 * the referenced province when a city is saved.
	 */
	@DatabaseField(columnName = "ProID", foreign = true, foreignAutoCreate = true,
			foreignColumnName = "ProSort")//指定字段名字，外检数据类型，自动创建
	private ProvinceModel pid;
	/**
	 * Primary key as a string, so each CitySort value must be unique across cities.
	 */
	@DatabaseField(columnName="CitySort",id=true)//指定字段名字，指定为主键
	private String cid;
	
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	public ProvinceModel getPid() {
		return pid;
	}
	public void setPid(ProvinceModel pid) {
		this.pid = pid;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	@Override
	public String toString() {
		return "CityModel{" + "cityName='" + cityName + '\'' + ", pid=" + pid + ", cid='" + cid + '\'' + '}';
	}
}
