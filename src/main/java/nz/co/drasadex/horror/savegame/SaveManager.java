/*
 * Loads and saves worlds through a FileStore, using SaveLoader to read and ClassFileWriter to
 * write. Save slots are files named save_<n>.dat, with n from 0 to 99. saveGame writes to the slot
 * after the highest existing one and prunes older slots, while loadLatest tries slots from the
 * highest down. loadGame instead reads a core world file plus a separate file for each episode
 * passage.
 */
package nz.co.drasadex.horror.savegame;

import java.io.IOException;

import nz.co.drasadex.horror.engine.Area;
import nz.co.drasadex.horror.engine.Difficulty;
import nz.co.drasadex.horror.engine.DataReader;
import nz.co.drasadex.horror.engine.DataWriter;
import nz.co.drasadex.horror.engine.FileStore;
import nz.co.drasadex.horror.engine.Logger;
import nz.co.drasadex.horror.engine.Passage;
import nz.co.drasadex.horror.engine.World;

public class SaveManager
{
	private Logger logger;
	private FileStore storage;

	public SaveManager(Logger logger, FileStore storage)
	{
		this.logger = logger;
		this.storage = storage;
	}

	private String slotFileName(int slot)
	{
		return "save_" + slot + ".dat";
	}

	/**
	 * Reads a slot file as one stream: the world header, then one episode per passage entry. The
	 * number of passages must therefore equal the number of areas that writeFile wrote.
	 */
	private World loadFile(String fileName) throws IOException
	{
		logger.log("load world: " + fileName);
		DataReader reader = storage.openExistingReader(fileName);
		try
		{
			SaveLoader sl = new SaveLoader(reader, logger);
			// One reader holds the world followed by one episode per episode entry, in the order
			// writeFile wrote them.
			World world = sl.readSaveGame();
			for (Passage ep : world.getEpisodes())
			{
				logger.log("load ep");
				world.getAreas().add(sl.readEpisode());
			}
			logger.log("loaded");
			return world;
		}
		finally
		{
			// the reader is closed whether or not the load succeeded
			reader.close();
		}
	}

	/**
	 * Picks the core file from the difficulty, then opens each episode file named from the core
	 * name and the passage number. For example, passage 3 under standard difficulty gives
	 * core.dat_3.epi.
	 */
	public World loadGame(Difficulty difficulty)
	{
		try
		{
			String fileName;

			if (difficulty == Difficulty.STANDARD)
			{
				fileName = "core.dat";
			}
			else
			{
				fileName = "core-premium.dat";
			}

			DataReader core = storage.openReader(fileName);
			SaveLoader sl = new SaveLoader(core, logger);
			World world = sl.readSaveGame();
			core.close();

			for (Passage ep : world.getEpisodes())
			{
				String fn = fileName + "_" + ep.getNumber() + ".epi";
				DataReader episodeReader = storage.openReader(fn);
				Area episode = new SaveLoader(episodeReader, logger).readEpisode();
				episodeReader.close();
				world.getAreas().add(episode);
			}

			return world;
		}
		catch (IOException ex)
		{
			// Any read failure in the core or episode files is logged and yields null rather than a
			// partly loaded world.
			logger.logError(ex);
			return null;
		}
	}

	public void saveGame(World game) throws IOException
	{
		// With no saves, findLatestSlot gives -1, so the first save lands in slot 0.
		int slot = findLatestSlot();
		slot++;
		// Once slot 99 exists, the next save renames 99 to 0, deletes slots 2 to 99 and writes
		// slot 1. This restarts the sequence with the two newest saves.
		if (slot == 100)
		{
			logger.log("max saves");
			storage.rename(slotFileName(slot - 1), slotFileName(0));
			slot = 1;
			for (int i = 2; i < 100; i++)
			{
				String fileName = slotFileName(i);
				if (storage.exists(fileName))
				{
					storage.delete(fileName);
				}
			}
		}
		writeFile(game, slotFileName(slot));

		// Keeps at most the eleven newest slots. For example, writing slot 25 deletes slots 0 to
		// 14 and keeps 15 to 25.
		for (int i = 0; i < slot - 10; i++)
		{
			String fileName = slotFileName(i);
			if (storage.exists(fileName))
			{
				storage.delete(fileName);
			}
		}
	}

	public void writeFile(World game, String fileName) throws IOException
	{
		logger.log("save game: " + fileName);
		DataWriter writer = storage.openWriter(fileName);
		try
		{
			// Writes the world, then each area in list order, which is the order loadFile reads
			// them back.
			ClassFileWriter cfw = new ClassFileWriter(writer);
			cfw.write(game);
			for (Area ep : game.getAreas())
			{
				logger.log("save ep");
				cfw.writeEpisode(ep);
			}
		}
		finally
		{
			// the writer is closed whether or not the save succeeded
			writer.close();
		}
		logger.log("saved");
	}

	public boolean hasEnoughSpace()
	{
		// True only when more than 10 * 1024 * 1024 = 10,485,760 units are free, as FileStore
		// reports them.
		return storage.getFreeSpace() > 10 * 1024 * 1024;
	}

	public int findLatestSlot()
	{
		// Scans from 99 down, so the highest-numbered existing slot wins; returns -1 when no slot
		// exists.
		for (int i = 99; i >= 0; i--)
		{
			String fileName = slotFileName(i);
			if (storage.exists(fileName))
			{
				logger.log("Latest save: " + i);
				return i;
			}
		}
		return -1;
	}

	public boolean hasSave()
	{
		return findLatestSlot() != -1;
	}

	/**
	 * A slot that fails to load is logged and deleted, and the rescan then falls to the next lower
	 * existing slot. Because the file is deleted, the loop never retries it, and it returns null
	 * once no slots remain.
	 */
	public World loadLatest() throws IOException
	{
		int slot = findLatestSlot();

		while (slot != -1)
		{
			String fileName = slotFileName(slot);
			try
			{
				return loadFile(fileName);
			}
			catch (IOException ex)
			{
				logger.logError(ex);
				storage.delete(fileName);

				slot = findLatestSlot();
			}
		}
		return null;
	}
}
