package com.github.raldeto.permissive.fragments.v13;

@SuppressWarnings("unused")
public final class R {
    private R() { /*empty*/ }
}
