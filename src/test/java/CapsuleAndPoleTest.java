import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class CapsuleAndPoleTest {

	@Test
	public void theActEndWaitsForALandedCapsuleToOpen() {
		Emulator.start();
		MapView.stage = 2;
		while (MapView.loadStep < 3) {
			MapView.update();
		}
		CageGimmick cage = new CageGimmick(200 << 6, 100 << 6);
		Game.addEntity(cage, 200, 100);
		cage.setVolume(0);
		for (int i = 0; i < 90; i++) {
			MapView.update();
		}
		assertEquals(2, MapView.stage);
		cage.bottomBlock.triggered = true;
		for (int i = 0; i < 62; i++) {
			MapView.update();
		}
		assertEquals(3, MapView.stage);
	}

	@Test
	public void aPoleOrBarLetsThePlayerGo() {
		Emulator.start();
		Game.player = new Actor();
		Canvas2 c = new Canvas2(Image.createImage(320, 240).getGraphics());
		int[] types = { 42, 44 };
		for (int t = 0; t < types.length; t++) {
			Game.player.reset(100 << 6, 100 << 6);
			PoalGimmick pole = (PoalGimmick) Gimmick.create(types[t], 100, 80, 0, 0, 2, 2);
			pole.onPlayerHit(Game.player, 4);
			assertTrue(Game.player.grabbing);
			for (int i = 0; i < 5; i++) {
				pole.update();
				pole.draw(c);
				Game.frameCounter++;
			}
			assertFalse(Game.player.grabbing);
		}
	}
}
