package io.bluemoon.application;

import android.app.Application;

public class FandomBaseApplication extends Application {
}
