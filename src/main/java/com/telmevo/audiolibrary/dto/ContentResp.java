/*
 * Models a content-resp reply: a title channel, lists of parents, groups, menus, items and edit
 * menus, and a paging block, on top of the fields inherited from Resp. The constructor gives each
 * list an empty ArrayList, and the setters swap in whole lists or objects. serializeElements
 * writes the inherited elements first and then every child in a fixed order.
 */
package com.telmevo.audiolibrary.dto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
&lt;content-resp&gt;<br>
  &#9;[running-attributes]<br>
  &#9;&lt;title /&gt;<br>
  &#9;&lt;parent /&gt; 0-n<br>
  &#9;&lt;group /&gt; 0-n<br>
  &#9;&lt;menu /&gt; 0-n<br>
  &#9;&lt;item /&gt; 0-n<br>
  &#9;&lt;edit-menu /&gt; 0-n<br>
  &#9;&lt;paging /&gt;
&lt;/content-resp&gt;
*/
public class ContentResp extends Resp {
	private static final String COMPLEX_NAME = "content-resp";
	
	private Channel title;
	private List<Channel> parentList;
	private List<Group> groupList;
	private List<Channel> menuList;
	private List<Item> itemList;
	private List<Channel> editMenuList;
	private Paging paging;
	
	public ContentResp() {
		// Each list is created here, so the loops in serializeElements run zero times until
		// entries are added; title and paging stay null until set.
		super();
		parentList = new ArrayList<Channel>();
		groupList = new ArrayList<Group>();
		menuList = new ArrayList<Channel>();
		itemList = new ArrayList<Item>();
		editMenuList = new ArrayList<Channel>();
	}

	public Channel getTitle() {
		return title;
	}

	public void setTitle(Channel title) {
		this.title = title;
	}

	public List<Channel> getParentList() {
		return parentList;
	}

	public void setParentList(List<Channel> parentList) {
		this.parentList = parentList;
	}

	public List<Group> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<Group> groupList) {
		this.groupList = groupList;
	}

	public List<Channel> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<Channel> menuList) {
		this.menuList = menuList;
	}

	public List<Item> getItemList() {
		return itemList;
	}

	public void setItemList(List<Item> itemList) {
		this.itemList = itemList;
	}

	public List<Channel> getEditMenuList() {
		return editMenuList;
	}

	public void setEditMenuList(List<Channel> editMenuList) {
		this.editMenuList = editMenuList;
	}
	
	public Paging getPaging() {
		return paging;
	}

	public void setPaging(Paging paging) {
		this.paging = paging;
	}

	@Override
	public void serializeElements(XmlSerializer serializer) throws IOException {
		// Inherited Resp elements come first. The child order after that is title, parents,
		// groups, menus, items, edit menus, paging, with one tag per list entry in list order. For
		// example, two items and one group give one group tag ahead of two item tags.
		super.serializeElements(serializer);
		
		serializeTag("title", title, serializer);
		// parent
		for(Channel parent : parentList) {
			serializeTag("parent", parent, serializer);
		}
		// group
		for(Group group : groupList) {
			serializeTag("group", group, serializer);
		}
		// menu
		for(Channel menu : menuList) {
			serializeTag("menu", menu, serializer);
		}
		// item
		for(Item item : itemList) {
			serializeTag("item", item, serializer);
		}
		// edit-menu
		for(Channel editMenu : editMenuList) {
			serializeTag("edit-menu", editMenu, serializer);
		}
		
		serializeTag("paging", paging, serializer);
	}

	@Override
	public String getComplexName() {
		return COMPLEX_NAME;
	}

}
