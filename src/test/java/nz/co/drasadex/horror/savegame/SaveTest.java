/*
 * Round-trips a world through ClassFileWriter and SaveLoader over little-endian streams, and
 * checks SaveManager's numbered save slots in the app's file storage. The byte layout is the world
 * followed by one episode per area. Reading must take the world first and then exactly as many
 * episodes as the world lists, in that order. Writing the loaded world again must give identical
 * bytes, which catches a field dropped on either side.
 */
package nz.co.drasadex.horror.savegame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nz.co.drasadex.horror.View.AnalyticsLogger;
import nz.co.drasadex.horror.View.AndroidFileStore;
import nz.co.drasadex.horror.View.LittleEndianReader;
import nz.co.drasadex.horror.View.LittleEndianWriter;
import nz.co.drasadex.horror.engine.Area;
import nz.co.drasadex.horror.engine.Difficulty;
import nz.co.drasadex.horror.engine.World;
import nz.co.drasadex.horror.engine.effect.Effect;
import nz.co.drasadex.horror.engine.effect.MarkerEffect;
import nz.co.drasadex.horror.engine.effect.RestEffect;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    private final AnalyticsLogger logger = new AnalyticsLogger(RuntimeEnvironment.getApplication());
    private final AndroidFileStore storage = new AndroidFileStore(RuntimeEnvironment.getApplication());

    private static byte[] write(World world) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        LittleEndianWriter out = new LittleEndianWriter(bytes);
        ClassFileWriter writer = new ClassFileWriter(out);
        writer.write(world);
        // This loop must match read(), which reads one episode for each entry of the loaded
        // world's getEpisodes.
        for (Area area : world.getAreas()) {
            writer.writeEpisode(area);
        }
        out.close();
        return bytes.toByteArray();
    }

    private World read(InputStream bytes) throws IOException {
        SaveLoader loader = new SaveLoader(new LittleEndianReader(bytes), logger);
        World world = loader.readSaveGame();
        // The episode count comes from the world just read, and each episode is appended to
        // getAreas in stream order.
        for (int i = 0; i < world.getEpisodes().size(); i++) {
            world.getAreas().add(loader.readEpisode());
        }
        return world;
    }

    @Test
    public void savedWorldReadsBackAsWritten() throws IOException {
        // Health and spawn point are changed from their starting values, so reading them back
        // shows they are really stored.
        World world = new SaveManager(logger, storage).loadGame(Difficulty.STANDARD);
        world.getPlayer().setHealth(2);
        world.getPlayer().setSpawnPoint("Station Yard");
        byte[] saved = write(world);

        World loaded = read(new ByteArrayInputStream(saved));

        assertEquals("Police Cells", loaded.getPlayer().getPosition());
        assertEquals(2, loaded.getPlayer().getHealth());
        assertEquals("Station Yard", loaded.getPlayer().getSpawnPoint());
        Effect marker = loaded.findLocation("Station Yard").getEnterScripts().getEvent(0);
        assertTrue(marker instanceof MarkerEffect);
        assertEquals("Station Yard", marker.getName());
        assertTrue(loaded.findLocation("Station Yard").getEnterScripts().getEvent(1) instanceof RestEffect);
        // every field comes back: writing the loaded world again gives the same bytes
        assertArrayEquals(saved, write(loaded));

        // a stream that hands over a few bytes a read, as a pipe does, reads the same
        List<InputStream> parts = new ArrayList<>();
        // Cuts the save into 5-byte slices with a shorter last one; for example, 23 bytes give 5,
        // 5, 5, 5 and 3. The reader must then assemble multi-byte values across separate reads.
        for (int i = 0; i < saved.length; i += 5) {
            parts.add(new ByteArrayInputStream(saved, i, Math.min(5, saved.length - i)));
        }
        assertArrayEquals(saved, write(read(new SequenceInputStream(Collections.enumeration(parts)))));
    }

    private World world(int health) {
        World world = new SaveManager(logger, storage).loadGame(Difficulty.STANDARD);
        world.getPlayer().setHealth(health);
        return world;
    }

    @Test
    public void slotsKeepTheNewestElevenAndWrapAfter99() throws IOException {
        SaveManager saves = new SaveManager(logger, storage);
        // Slots count from 0, so these saves land in save_0 to save_14. Keeping the newest eleven
        // leaves save_4 onward, and save_14 holds health 14.
        for (int i = 0; i < 15; i++) {
            saves.saveGame(world(i));
        }
        assertFalse(storage.exists("save_3.dat"));
        assertTrue(storage.exists("save_4.dat"));
        assertEquals(14, saves.loadLatest().getPlayer().getHealth());

        saves.writeFile(world(99), "save_99.dat");
        saves.saveGame(world(100));
        assertFalse(storage.exists("save_99.dat"));
        assertFalse(storage.exists("save_14.dat"));
        assertEquals(100, saves.loadLatest().getPlayer().getHealth());
        storage.delete("save_1.dat");
        assertEquals(99, saves.loadLatest().getPlayer().getHealth());
    }

    @Test
    public void aSaveThatFailsToLoadIsDeletedForTheNextOlder() throws IOException {
        SaveManager saves = new SaveManager(logger, storage);
        saves.saveGame(world(1));
        saves.saveGame(world(2));
        // The two saves are save_0 (health 1) and save_1 (health 2). An empty save_2 becomes the
        // newest, fails to read and is deleted, so loading falls back to save_1.
        storage.openWriter("save_2.dat").close();

        assertEquals(2, saves.loadLatest().getPlayer().getHealth());
        assertFalse(storage.exists("save_2.dat"));
    }
}
