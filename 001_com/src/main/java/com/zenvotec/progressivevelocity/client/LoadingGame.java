/*
 * Lists the loading-screen minigames, each with a lowercase id used for parsing and for building
 * its translation key, and creates the panel that plays each one.
 */
package com.zenvotec.progressivevelocity.client;

public enum LoadingGame {
	CREEPER_RUN("creeperrun"),
	FLAPPY_CHICKEN("flappychicken"),
	MINECART("minecart");

	private final String id;

	LoadingGame(String id) {
		this.id = id;
	}

	public String id() {
		return id;
	}

	public String titleKey() {
		return "progressivevelocity.loading." + id;
	}

	static LoadingGame parse(String value) {
		// The match is exact and case-sensitive; unknown text, and null too, falls through to the
		// exception.
		for (LoadingGame game : values()) if (game.id.equals(value)) return game;
		throw new IllegalArgumentException("Unknown loading game: " + value);
	}

	LoadingGamePanel createPanel() {
		// The other two games share ArcadePanel, which receives the constant to tell them apart.
		return this == CREEPER_RUN ? new RunnerPanel() : new ArcadePanel(this);
	}
}
