package com.valdetra.media.lib;

public final class R {
	private R() {
	}
}
