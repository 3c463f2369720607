/*
 * Parses post template XML with SAX into a PostDataGroup, read through getResult once parsing
 * ends. A Template element creates the group; item elements become PostTemplateItem objects, and
 * each values element raises depth by one so the items inside it nest under the item that opened
 * it, down to two levels. The fields hold the item currently open at each depth and the lists
 * being filled, so the handler keeps state across callbacks and relies on them arriving in
 * document order.
 */
package com.oblalor.android.data.post;

import android.text.TextUtils;

import com.oblalor.android.data.model.ReleasableItem;

import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class PostTemplateParser extends DefaultHandler {
	private static final HashMap labelMap = new HashMap();

	// 当前所处的values嵌套层数
	private int depth = 0;

	private PostDataGroup result;

	private Vector sections;

	private PostTemplateItem templateItem;

	private PostTemplateItem listItem;

	private PostTemplateItem subItem;

	private Vector listValues;

	private Vector subValues;

	static {
		labelMap.put("Template", PostLabel.LABEL_TEMPLATE);
		labelMap.put("item", PostLabel.LABEL_ITEM);
		labelMap.put("values", PostLabel.LABEL_VALUES);
	}

	public final ReleasableItem getResult() {
		return this.result;
	}

	@Override
	public final void startElement(String uri, String localName, String name, Attributes attrs) throws SAXException {
		// A tag not in the table gives null and is passed to the default handler.
		PostLabel postLabel = (PostLabel) labelMap.get(TextUtils.isEmpty(localName) ? name : localName);
		if (postLabel == null) {
			super.startElement(uri, localName, name, attrs);
			return;
		}
		switch (postLabel) {
		case LABEL_TEMPLATE:
			this.result = new PostDataGroup();
			// id, category and microCategory must be numeric; a missing or bad value throws and
			// ends the parse.
			this.result.id = Integer.valueOf(attrs.getValue("id")).intValue();
			this.result.name = attrs.getValue("name");
			this.result.categoryId = Integer.valueOf(attrs.getValue("category")).intValue();
			this.result.microCategoryId = Integer.valueOf(attrs.getValue("microCategory")).intValue();
			this.sections = new Vector();
			break;

		case LABEL_ITEM:
			// Depth 0 is a top-level section, 1 an entry in a section's values, 2 an entry one
			// level further down; deeper items are ignored.
			switch (this.depth) {
			case 0:
				this.templateItem = new PostTemplateItem();
				this.templateItem.dataType = Integer.valueOf(attrs.getValue("type")).intValue();
				this.templateItem.key = attrs.getValue("key");
				this.templateItem.label = attrs.getValue("label");
				this.templateItem.special = (attrs.getValue("special") != null ? attrs.getValue("special") : "");
				this.templateItem.value = (attrs.getValue("value") != null ? attrs.getValue("value") : "");
				this.templateItem.format = (attrs.getValue("format") != null ? attrs.getValue("format") : "");
				// itemType is optional; a non-numeric value is printed and uiType keeps its
				// default.
				if (!TextUtils.isEmpty(attrs.getValue("itemType"))) {
					try {
						this.templateItem.uiType = Integer.valueOf(attrs.getValue("itemType")).intValue();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				// Only type 1 items start a value list, so nested items rely on their parent
				// having type 1.
				if (this.templateItem.dataType == 1) {
					this.templateItem.separator = attrs.getValue("seperator");
					this.listValues = new Vector(0);
				}
				break;
			case 1:
				this.listItem = new PostTemplateItem();
				this.listItem.dataType = Integer.valueOf(attrs.getValue("type")).intValue();
				this.listItem.key = attrs.getValue("key");
				this.listItem.label = attrs.getValue("label");
				this.listItem.special = (attrs.getValue("special") != null ? attrs.getValue("special") : "");
				this.listItem.value = (attrs.getValue("value") != null ? attrs.getValue("value") : "");
				this.listItem.format = (attrs.getValue("format") != null ? attrs.getValue("format") : "");
				if (this.listItem.dataType == 1) {
					this.listItem.separator = attrs.getValue("seperator");
					this.subValues = new Vector(0);
				}
				break;
			case 2:
				this.subItem = new PostTemplateItem();
				this.subItem.dataType = Integer.valueOf(attrs.getValue("type")).intValue();
				this.subItem.key = attrs.getValue("key");
				this.subItem.label = attrs.getValue("label");
				this.subItem.special = (attrs.getValue("special") != null ? attrs.getValue("special") : "");
				this.subItem.value = (attrs.getValue("value") != null ? attrs.getValue("value") : "");
				this.subItem.format = (attrs.getValue("format") != null ? attrs.getValue("format") : "");
				break;
			}

			break;
		case LABEL_VALUES:
			this.depth += 1;
			break;
		default:
			super.startElement(uri, localName, name, attrs);
			break;
		}
	}

	@Override
	public final void endElement(String uri, String localName, String name) throws SAXException {
		PostLabel postLabel = (PostLabel) labelMap.get(TextUtils.isEmpty(localName) ? name : localName);
		if (postLabel == null) {
			super.endElement(uri, localName, name);
			return;
		}
		switch (postLabel) {
		case LABEL_TEMPLATE:
			// Sections are attached only when Template closes, so getResult before then holds no
			// items.
			this.result.items = this.sections;
			break;
		case LABEL_ITEM:
			switch (this.depth) {
			case 0:
				this.sections.add(this.templateItem);
				break;
			case 1:
				this.listValues.add(this.listItem);
				break;
			case 2:
				this.subValues.add(this.subItem);
				break;
			}
			break;
		case LABEL_VALUES:
			// Trace for <item type=1><values><item/></values></item>: the outer item opens at
			// depth 0, values makes depth 1, the inner item joins listValues on close, closing
			// values hands listValues to the outer item and drops depth to 0, and closing the
			// outer item adds it to sections.
			switch (this.depth) {
			case 1:
				this.templateItem.subItems = this.listValues;
				break;
			case 2:
				this.listItem.subItems = this.subValues;
				break;
			}
			// Decremented after the switch so the case matches the level being closed.
			this.depth -= 1;
			break;
		default:
			super.endElement(uri, localName, name);
			break;
		}
	}
}
