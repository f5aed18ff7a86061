/*
 * Stand-in for the game SDK's launcher, BqGameLauncher (a game service, not rebuilt): startGame
 * records the game id asked for, so tests can see it.
 */
package com.obraren.sceneadsdk.ad.loader.bqgame;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BqGameLauncher {

    /** Game ids passed to startGame, in order (null or "" when none was given). */
    public static final List<String> startedGames = new ArrayList<>();

    public static void startGame(Context context, String gameId) {
        startedGames.add(gameId);
    }
}
