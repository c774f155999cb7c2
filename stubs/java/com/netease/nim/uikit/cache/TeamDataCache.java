// Stands in for the NIM UI kit's team cache; this app has only one-to-one chats, so it holds the teams put into it.
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TeamDataCache {
    private static final TeamDataCache instance = new TeamDataCache();
    private final Map<String, Team> teams = new ConcurrentHashMap<>();
    private final Map<String, String> nicks = new ConcurrentHashMap<>();

    public static TeamDataCache getInstance() {
        return instance;
    }

    public void addOrUpdateTeam(Team team) {
        teams.put(team.getId(), team);
    }

    public void setTeamNick(String tid, String account, String nick) {
        nicks.put(tid + "/" + account, nick);
    }

    public Team getTeamById(String tid) {
        return tid == null ? null : teams.get(tid);
    }

    public String getTeamNick(String tid, String account) {
        return nicks.get(tid + "/" + account);
    }
}
