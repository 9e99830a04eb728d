/*
 * Runs one of two arcade mini-games, a FlappyChickenModel or a MinecartModel, inside a
 * loading-screen panel. Each render call advances the ArcadeClient session by the real time since
 * the previous frame. It then re-reads the session's current model and draws the title, score,
 * clipped play field and a prompt. Key presses and releases go to ArcadeControls, whose callbacks
 * forward inputs 0, 1 or 2 to the session. suspend clears held keys and the frame clock; close
 * also closes the session and makes every later call a no-op.
 */
package com.zenvotec.progressivevelocity.client;

import com.norrania.arcade.FlappyChickenModel;
import com.norrania.arcade.MinecartModel;
import com.mojang.math.Axis;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

final class ArcadePanel implements LoadingGamePanel {
	private final LoadingGame game;
	private final ArcadeClient session;
	private final ArcadeControls controls;
	private FlappyChickenModel chicken;
	private MinecartModel cart;
	private long lastFrame;
	private boolean closed;

	ArcadePanel(LoadingGame game) {
		this.game = game;
		this.session = new ArcadeClient(game);
		// The first callback always sends input 0. The direction callback sends 1 for a negative
		// direction and 2 for zero or positive.
		this.controls = new ArcadeControls(game, () -> session.input(0), direction -> session.input(direction < 0 ? 1 : 2));
	}

	@Override
	public void render(GuiGraphics graphics, Font font, int windowWidth, int windowHeight, float scale) {
		if (closed) {
			return;
		}
		long now = System.nanoTime();
		// A lastFrame of 0 means this is the first frame or the first one after suspend, so no
		// time is added and a pause is not replayed. Example: frames 16_000_000 ns apart advance
		// the session by 0.016 seconds.
		if (this.lastFrame != 0L) {
			session.advance((now - this.lastFrame) / 1_000_000_000.0D);
		}
		this.lastFrame = now;
		// The model is re-read every frame and is expected to be one of the two types; the lines
		// below dereference cart whenever it is not a chicken.
		this.chicken = session.model() instanceof FlappyChickenModel value ? value : null;
		this.cart = session.model() instanceof MinecartModel value ? value : null;
		boolean started = this.chicken != null ? this.chicken.started() : this.cart.started();
		boolean crashed = session.model().finished();
		int score = this.chicken != null ? this.chicken.score() : this.cart.score();
		int best = session.best();
		graphics.m_280430_(font, Component.m_237115_(game.titleKey()), 20, 65, 0xFFD46F);
		if (!session.ranked()) {
			graphics.m_280653_(font, Component.m_237115_("progressivevelocity.arcade.practice"), 160, 48, 0xB1B9A5);
		}
		Component scoreText = Component.m_237110_("progressivevelocity.loading.score", score, best);
		// The score text is placed so that it ends at x 300: it starts at 300 minus its own width.
		graphics.m_280430_(font, scoreText, 300 - font.m_92852_(scoreText), 65, 0xC6C6C6);
		// The field is a 320 by 190 block scaled by scale and centred in the window. Example: a
		// window 1000 wide at scale 2 gives a left edge of (1000 - 640) / 2 = 180.
		float fieldLeft = (windowWidth - 320 * scale) / 2.0f;
		float fieldTop = (windowHeight - 190 * scale) / 2.0f;
		// The clip spans local x 20..300 and y 78..150, a 280 by 72 area, which matches the crash
		// overlay and the sizes both draw methods use.
		graphics.m_280588_((int) (fieldLeft + 20 * scale), (int) (fieldTop + 78 * scale), (int) (fieldLeft + 300 * scale), (int) (fieldTop + 150 * scale));
		graphics.m_280168_().m_85836_();
		// After this translation, drawChicken and drawMinecart work in local coordinates of 0..280
		// by 0..72.
		graphics.m_280168_().m_252880_(20, 78, 0);
		try {
			if (this.chicken != null) {
				drawChicken(graphics, now);
			} else {
				drawMinecart(graphics);
			}
			if (crashed) {
				graphics.m_280509_(0, 0, 280, 72, 0x66320F0F);
			}
		} finally {
			graphics.m_280168_().m_85849_();
			graphics.m_280618_();
		}
		// The crashed state takes priority, then not started, then the game-specific controls key
		// built from game.id().
		String prompt = crashed ? "progressivevelocity.arcade.retry"
			: !started ? "progressivevelocity.arcade.start"
			: "progressivevelocity.arcade." + game.id() + ".controls";
		graphics.m_280653_(font, Component.m_237115_(prompt), 160, 157, crashed ? 0xFF9E86 : 0xffffff);
		graphics.m_280653_(font, Component.m_237115_("progressivevelocity.arcade." + game.id() + ".goal"), 160, 170, 0xB1B9A5);
	}

	/**
	 * The pillar is 17 wide at pillarX, with an opening from gapTop to gapTop + gapSize. The upper
	 * part runs from 0 to gapTop and the lower part from the opening's bottom to 72, each with a
	 * 23-wide, 5-tall cap at the gap edge.
	 */
	private void drawChicken(GuiGraphics graphics, long now) {
		int x = (int) chicken.pillarX();
		int top = chicken.gapTop();
		int bottom = top + chicken.gapSize();
		graphics.m_280509_(x, 0, x + 17, top, 0xFF765236);
		graphics.m_280509_(x + 3, 0, x + 6, top, 0xFF9B7546);
		graphics.m_280509_(x - 3, top - 5, x + 20, top, 0xFF579442);
		graphics.m_280509_(x, bottom, x + 17, 72, 0xFF765236);
		graphics.m_280509_(x + 3, bottom, x + 6, 72, 0xFF9B7546);
		graphics.m_280509_(x - 3, bottom, x + 20, bottom + 5, 0xFF579442);
		graphics.m_280509_(0, 70, 280, 72, 0xFF77A84E);

		graphics.m_280168_().m_85836_();
		// The bird is moved to its centre (x 52.5, y + 4.5) and rotated by tilt there. It is then
		// shifted back by 4.5 so its 9-pixel body turns around its middle.
		graphics.m_280168_().m_85837_(22 + 30.5D, chicken.y() + 4.5D, 0.0D);
		graphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(chicken.tilt()));
		graphics.m_280168_().m_85837_(-4.5D, -4.5D, 0.0D);
		graphics.m_280509_(0, 2, 7, 8, 0xFFF3EEE2);
		graphics.m_280509_(4, 0, 9, 6, -1);
		graphics.m_280509_(7, 2, 8, 3, 0xFF252626);
		graphics.m_280509_(8, 3, 11, 5, 0xFFEDC64C);
		graphics.m_280509_(6, 5, 8, 8, 0xFFC54432);
		// While flying, the wing flips between offsets 0 and 3 every 90 ms. Example: now =
		// 270_000_000 gives 3 % 2 = 1, so offset 3. Before start or after a crash it stays at 2.
		int wing = chicken.started() && !chicken.crashed() ? (int) ((now / 90_000_000L) % 2L) * 3 : 2;
		graphics.m_280509_(-2, wing, 3, wing + 3, 0xFFD5D2C7);
		graphics.m_280509_(2, 8, 3, 10, 0xFFEDC64C);
		graphics.m_280168_().m_85849_();
	}

	private void drawMinecart(GuiGraphics graphics) {
		graphics.m_280509_(0, 0, 280, 72, 0xFF25292E);
		for (int i = 0; i < 12; i++) {
			// Twelve marks spaced 29 apart scroll at a third of the cart distance and wrap every
			// 310. The -15 lets them enter and leave outside the 280-wide field. Example: distance
			// 90, i = 0 gives floorMod(-30, 310) = 280, minus 15 = 265.
			int x = Math.floorMod((i * 29) - (int) (this.cart.distance() / 3.0D), 310) - 15;
			graphics.m_280509_(x, 0, x + 9, 5 + ((i % 3) * 2), 0xFF494E55);
			graphics.m_280509_(x + 3, 1, x + 5, 3, i % 3 == 0 ? 0xFF68CADD : 0xFF707982);
		}
		for (int lane = 0; lane < 3; lane++) {
			// Lanes sit at y 14, 36 and 58; cartY below uses the same formula for the cart.
			int rail = 14 + (lane * 22);
			for (int i = 0; i < 22; i++) {
				// Twenty-two ties spaced 14 apart wrap every 308 (22 × 14), so the row repeats
				// without a gap and scrolls at the full distance.
				int x = Math.floorMod((i * 14) - (int) this.cart.distance(), 308) - 14;
				graphics.m_280509_(x, rail + 3, x + 3, rail + 12, 0xFF846047);
			}
			graphics.m_280509_(0, rail + 4, 280, rail + 5, 0xFF898D90);
			graphics.m_280509_(0, rail + 10, 280, rail + 11, 0xFF898D90);
			// All three lanes share one obstacle x. A blocked lane draws a rock there; otherwise
			// only the emerald lane draws a gem, until it is collected.
			int x = (int) this.cart.obstacleX();
			if (this.cart.blocked(lane)) {
				graphics.m_280509_(x, rail - 7, x + 15, rail + 7, 0xFF5B6269);
				graphics.m_280509_(x + 2, rail - 5, x + 7, rail - 1, 0xFF9B6260);
				graphics.m_280509_(x + 9, rail + 1, x + 14, rail + 5, 0xFFA7A5A0);
			} else if (lane == this.cart.emeraldLane() && !this.cart.collected()) {
				graphics.m_280509_(x + 4, rail - 6, x + 10, rail + 4, 0xFF27B773);
				graphics.m_280509_(x + 2, rail - 3, x + 12, rail + 1, 0xFF27B773);
				graphics.m_280509_(x + 5, rail - 5, x + 8, rail - 1, 0xFFA0F5AD);
			}
		}
		int cartX = MinecartModel.PLAYER_X;
		int cartY = 14 + (this.cart.lane() * 22);
		graphics.m_280509_(cartX, cartY - 7, cartX + 17, cartY - 4, 0xFFD0D4D5);
		graphics.m_280509_(cartX + 1, cartY - 4, cartX + 16, cartY + 5, 0xFF8E949B);
		graphics.m_280509_(cartX + 3, cartY + 5, cartX + 6, cartY + 8, 0xFF16191B);
		graphics.m_280509_(cartX + 12, cartY + 5, cartX + 15, cartY + 8, 0xFF16191B);
		graphics.m_280509_(cartX + 3, cartY - 2, cartX + 14, cartY + 2, 0xFF555C63);
		graphics.m_280509_(cartX + 6, cartY - 12, cartX + 12, cartY - 7, 0xFF87B8B9);
	}

	@Override
	public boolean keyPressed(int key) {
		// Once closed, keys are reported as not handled.
		return !closed && controls.press(key);
	}

	@Override
	public boolean keyReleased(int key) {
		return !closed && controls.release(key);
	}

	@Override
	public void suspend() {
		controls.reset();
		lastFrame = 0L;
	}

	@Override
	public void close() {
		suspend();
		session.close();
		closed = true;
	}
}
