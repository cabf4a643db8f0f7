/*
 * Holds a list of items. Each item marks a span from a start index to an end index, with start and
 * end shape offset ratios and an integer status. toString prints the items one per line inside the
 * outer braces.
 */
package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.List;

public class LineStatus {
	public List<Item> items;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// items must not be null here. The constructor gives an empty list, which prints as
		// "items=" followed by a line break and "}".
		for (Item item : items) {
			builder.append(item.toString());
			builder.append("\n");
		}
		return "LineStatus{" +

				"items=\n" + builder.toString() + "}";
	}

	public LineStatus() {
		items = new ArrayList<>();
	}

	public static class Item {
		public int startIndex, endIndex;
		public int startShapeOffsetRatio, endShapeOffsetRatio;
		public int status;

		/**
		 * Assigns the five ints as given, with no check on their order or range.
		 */
		public Item(int startIndex, int endIndex, int startShapeOffsetRatio, int endShapeOffsetRatio, int status) {
			this.startIndex = startIndex;
			this.endIndex = endIndex;
			this.startShapeOffsetRatio = startShapeOffsetRatio;
			this.endShapeOffsetRatio = endShapeOffsetRatio;
			this.status = status;
		}

		@Override
		public String toString() {
			return "Item{" +
					"startIndex=" + startIndex +
					", endIndex=" + endIndex +
					", startShapeOffsetRatio=" + startShapeOffsetRatio +
					", endShapeOffsetRatio=" + endShapeOffsetRatio +
					", status=" + status +
					'}';
		}
	}


}
