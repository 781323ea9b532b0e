/*
 * A private note between two users, parcelled between screens. The partner getters compare the
 * sender with the signed-in user's index from MainUserCtrl and return the other party's fields.
 * isDelete is left out of parcels, so it comes back false after a round trip.
 */
package io.bluemoon.db.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluemoon.activity.login.MainUserCtrl;

/**
 * A note (private message) between the signed-in user and a partner.
 */
public class NoteDTO implements Parcelable {

	public int noteID;
	public String artistID;
	public int senderDBID;
	public int receiverDBID;
	public String senderName;
	public String receiverName;
	public String senderImgUrl;
	public String receiverImgUrl;
	public String content;
	/** GMT, "yyyy-MM-dd HH:mm:ss" */
	public String sendTime;
	/** 1 = read, 0 = unread */
	public int status;
	/** checked for deletion in the news list; not parcelled */
	public boolean isDelete;

	public NoteDTO() {
	}

	/**
	 * Reads the same eleven fields, in the same order, that writeToParcel writes.
	 */
	protected NoteDTO(Parcel in) {
		noteID = in.readInt();
		artistID = in.readString();
		senderDBID = in.readInt();
		receiverDBID = in.readInt();
		senderName = in.readString();
		receiverName = in.readString();
		senderImgUrl = in.readString();
		receiverImgUrl = in.readString();
		content = in.readString();
		sendTime = in.readString();
		status = in.readInt();
	}

	public boolean isRead() {
		// Any status other than 1 counts as unread.
		return status == 1;
	}

	private boolean isSentByMe() {
		// Reads the signed-in user from MainUserCtrl's shared instance each time, so its userInfo
		// must be set before any partner getter is called.
		return senderDBID == MainUserCtrl.getInstance().userInfo.userIndex;
	}

	/** The other party than the signed-in user. */
	public int getPartnerID() {
		// When the signed-in index is 5, a note with sender 5 and receiver 9 gives 9, and one with
		// sender 9 and receiver 5 gives 9 too.
		return isSentByMe() ? receiverDBID : senderDBID;
	}

	public String getPartnerName() {
		return isSentByMe() ? receiverName : senderName;
	}

	public String getPartnerImgUrl() {
		// Chooses between the two image urls with the same sender test as the partner id and name.
		return isSentByMe() ? receiverImgUrl : senderImgUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(noteID);
		dest.writeString(artistID);
		dest.writeInt(senderDBID);
		dest.writeInt(receiverDBID);
		dest.writeString(senderName);
		dest.writeString(receiverName);
		dest.writeString(senderImgUrl);
		dest.writeString(receiverImgUrl);
		dest.writeString(content);
		dest.writeString(sendTime);
		dest.writeInt(status);
	}

	public static final Parcelable.Creator<NoteDTO> CREATOR = new Parcelable.Creator<NoteDTO>() {
		public NoteDTO createFromParcel(Parcel in) {
			return new NoteDTO(in);
		}

		public NoteDTO[] newArray(int size) {
			return new NoteDTO[size];
		}
	};
}
