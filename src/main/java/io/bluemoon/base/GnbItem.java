/*
 * Maps each global navigation entry to an Android string resource and a drawable resource. Each
 * constant overrides the two abstract getters with fixed ids from R. Separator and ETC return 0
 * from both getters, and 0 is never a valid Android resource id.
 */
package io.bluemoon.base;

import com.bluemoon.fandomMainLibrary.R;

/**
 * Constants are declared in this order, so values() and ordinal() follow it, and reordering them
 * changes both.
 */
public enum GnbItem {
	
	MyStars {
		@Override
		public int getStringId() {
			return R.string.fandomHome;
		}

		@Override
		public int getIconId() {
			return R.drawable.icon_gnb_home;
		}
	},
	Favorite {
		@Override
		public int getStringId() {
			return R.string.favorite;
		}

		@Override
		public int getIconId() {
			return R.drawable.icon_gnb_star;
		}
	},
	LockScreen {
		@Override
		public int getStringId() {
			return R.string.lockScreen;
		}

		@Override
		public int getIconId() {
			return R.drawable.icon_gnb_lockscreen;
		}
	},
	Setting {
		@Override
		public int getStringId() {
			return R.string.setting;
		}

		@Override
		public int getIconId() {
			return R.drawable.icon_gnb_setting;
		}
	},
	SupportStar {
		@Override
		public int getStringId() {
			return R.string.supportStar;
		}

		@Override
		public int getIconId() {
			return R.drawable.icon_gnb_love;
		}
	},
	ShareFandom {
		@Override
		public int getStringId() {
			return R.string.shareFandom;
		}

		@Override
		public int getIconId() {
			return R.drawable.icon_gnb_sharefandom;
		}
	},
	/**
	 * Returns 0 from both getters, so callers must check for 0 before passing either value to a
	 * resource lookup.
	 */
	Separator {
		@Override
		public int getStringId() {
			return 0;
		}

		@Override
		public int getIconId() {
			return 0;
		}
	},
	Schedule {
		@Override
		public int getStringId() {
			return R.string.schedule;
		}

		@Override
		public int getIconId() {
			return R.drawable.icon_gnb_schedule;
		}
	},
	Picture {
		@Override
		public int getStringId() {
			return R.string.picture;
		}

		@Override
		public int getIconId() {
			return R.drawable.icon_gnb_picture;
		}
	},
	Video {
		@Override
		public int getStringId() {
			return R.string.video;
		}

		@Override
		public int getIconId() {
			return R.drawable.icon_gnb_video;
		}
	},
	Communicate {
		@Override
		public int getStringId() {
			return R.string.communicate;
		}

		@Override
		public int getIconId() {
			return R.drawable.icon_gnb_communicate;
		}
	},
	Album {
		@Override
		public int getStringId() {
			return R.string.album_list;
		}

		@Override
		public int getIconId() {
			return R.drawable.icon_gnb_album;
		}
	},
	Voice {
		@Override
		public int getStringId() {
			return R.string.voiceSystem;
		}

		@Override
		public int getIconId() {
			return R.drawable.icon_gnb_voice;
		}
	},
	OtherFandom {
		@Override
		public int getStringId() {
			return R.string.moreFandom;
		}

		@Override
		public int getIconId() {
			return R.drawable.icon_gnb_other;
		}
	},
	/**
	 * Like Separator, returns 0 for both ids.
	 */
	ETC {
		@Override
		public int getStringId() {
			return 0;
		}

		@Override
		public int getIconId() {
			return 0;
		}
	};

	/**
	 * Every constant must override both methods, because the enum declares them abstract.
	 */
	public abstract int getStringId();
	public abstract int getIconId(); 

}
