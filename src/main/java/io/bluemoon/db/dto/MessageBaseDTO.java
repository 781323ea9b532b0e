/*
 * The writer and id fields that messages and comments share. Subclasses call readBase from their
 * JSON parsers and call the parcel constructor and writeBase from their own parcel code, before
 * their own fields. The parcel constructor and writeBase must keep one order.
 */
package io.bluemoon.db.dto;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * What a message (MessageDTO) and a comment (CommentDTO) share.
 */
public class MessageBaseDTO {

	public String artistID;
	/** the writer's name */
	public String userName;
	public long messageID;
	/** the message a comment belongs to; 0 for a message */
	public long parentID;
	/** the writer's user index */
	public int userID;
	public String userImg;
	/** 1 = a comment on a picture */
	public int messageType;

	public MessageBaseDTO() {
	}

	/** Reads what writeBase wrote, in the same order. */
	protected MessageBaseDTO(Parcel in) {
		artistID = in.readString();
		userName = in.readString();
		messageID = in.readLong();
		parentID = in.readLong();
		userID = in.readInt();
		userImg = in.readString();
		messageType = in.readInt();
	}

	/**
	 * Subclasses call this first in writeToParcel, since their parcel constructors call super(in)
	 * before reading their own fields.
	 */
	protected void writeBase(Parcel dest) {
		dest.writeString(artistID);
		dest.writeString(userName);
		dest.writeLong(messageID);
		dest.writeLong(parentID);
		dest.writeInt(userID);
		dest.writeString(userImg);
		dest.writeInt(messageType);
	}

	/**
	 * Missing keys give "" for strings and 0 for numbers, so a comment's missing "parentID" reads
	 * as 0.
	 */
	protected void readBase(JSONObject json) {
		artistID = json.optString("artistID");
		userName = json.optString("userName");
		messageID = json.optLong("messageID");
		parentID = json.optLong("parentID");
		userID = json.optInt("userID");
		userImg = json.optString("userImg");
		messageType = json.optInt("messageType");
	}
}
