/*
 * One icon entry in the writing screen's navigation list.
 */
package io.bluemoon.db.dto;

/**
 * One entry of the writing screen's navigation list: the icon of its part.
 */
public class NaviDTO {

	public int drawableRes;

	public NaviDTO(int drawableRes) {
		this.drawableRes = drawableRes;
	}
}
