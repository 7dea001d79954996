package com.example.mediationfeatures;

public final class R {
    private R() {}
}
