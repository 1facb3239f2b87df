package com.dalravex.app;

public final class R {

}
