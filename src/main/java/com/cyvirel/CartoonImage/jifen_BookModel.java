package com.cyvirel.CartoonImage;

//书籍的model
public class jifen_BookModel {
	
	/**
	 * Plain data holder. Strings stay null and favo_flag stays 0 until assigned.
	 */
	public String book_name;				//书籍的名字
	public String book_state_s;				//书籍的新旧值
	public String book_id;					//书籍的id
	public String out_book_url;				//书籍的网站url
	public String out_book_pic;				//书籍的图片

	public String introduction;//简介 
	public String sort_id;//所属频道ID 
	public String update_time;//最后更新时间 
	public String leading_role;//主角 
	public String last_update_section_title;//上次更新章节内容 
	public int favo_flag;//是否收藏 
	public String last_update_section_url;//上次更新地址 
	public String author;
	
}
