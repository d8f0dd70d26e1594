/*
 * Fills a list with eight proverbs in the constructor. Each instance builds its own list, so a
 * change made through one instance does not reach another.
 */
package Calendar.control;

import java.util.ArrayList;
import java.util.List;

/**
 * Sayings shown on days without a yearly event; the list is never empty.
 */
public class DanhNgon {
	/**
	 * Public and mutable, and kept in insertion order; callers read it directly, as the tests do
	 * with contains.
	 */
	public List<String> danhngon = new ArrayList<String>();

	public DanhNgon() {
		danhngon.add("Có công mài sắt, có ngày nên kim.");
		danhngon.add("Uống nước nhớ nguồn.");
		danhngon.add("Ăn quả nhớ kẻ trồng cây.");
		danhngon.add("Đi một ngày đàng, học một sàng khôn.");
		danhngon.add("Một cây làm chẳng nên non, ba cây chụm lại nên hòn núi cao.");
		danhngon.add("Gần mực thì đen, gần đèn thì sáng.");
		danhngon.add("Thất bại là mẹ thành công.");
		danhngon.add("Lời nói chẳng mất tiền mua, lựa lời mà nói cho vừa lòng nhau.");
	}
}
