package com.caltetix.fm.radio.fmradio.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Gson type token for the stored favourites list
public final class FavListType extends TypeToken<ArrayList<String>> {
}
