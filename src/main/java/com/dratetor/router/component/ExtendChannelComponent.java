/*
 * Holds the channel's adCode and official strings, both empty until set, alongside no-op hooks
 * that a concrete channel overrides.
 */
package com.dratetor.router.component;

import com.dratetor.router.utils.Params;

/**
 * The channel SDK's component: the game's init, login, logout, exit and enter-game go to it.
 */
public class ExtendChannelComponent extends ExtendServiceComponent {

    private String adCode = "";
    private String official = "";

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getOfficial() {
        return official;
    }

    public void setOfficial(String official) {
        this.official = official;
    }

    /** Lets the channel be found under one more name. */
    public void addTitle(String title) {
        // Null, empty and already-present titles are ignored, so each name appears once; it adds
        // to the list that ServiceComponent hands out directly.
        if (title != null && !title.isEmpty() && !getTitles().contains(title)) {
            getTitles().add(title);
        }
    }

    public void initApplication(Params params) {
    }

    public void login() {
    }

    public void logout() {
    }

    public void exitGame() {
    }

    public void enterGame(Params params) {
    }
}
