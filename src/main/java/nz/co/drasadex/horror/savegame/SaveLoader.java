/*
 * Rebuilds a World and its Area episodes from a DataReader by reading fields in a fixed order,
 * which must match the writer field for field. readSaveGame and readEpisode are the entry points.
 * Each first reads a format version into the shared version field. The nested readers for
 * locations, items, options and effects check that field to skip or default anything missing from
 * older files, so an entry point must run before any nested read. The nested readers call one
 * another down to readEffect, which maps a numeric type code to an effect class, and several
 * values are read and discarded only to keep the stream aligned.
 */
package nz.co.drasadex.horror.savegame;

import java.io.IOException;

import nz.co.drasadex.horror.engine.Action;
import nz.co.drasadex.horror.engine.Area;
import nz.co.drasadex.horror.engine.Character;
import nz.co.drasadex.horror.engine.Countdown;
import nz.co.drasadex.horror.engine.DataReader;
import nz.co.drasadex.horror.engine.Entity;
import nz.co.drasadex.horror.engine.Exit;
import nz.co.drasadex.horror.engine.Fixture;
import nz.co.drasadex.horror.engine.Flag;
import nz.co.drasadex.horror.engine.GameState;
import nz.co.drasadex.horror.engine.Hazard;
import nz.co.drasadex.horror.engine.Item;
import nz.co.drasadex.horror.engine.Logger;
import nz.co.drasadex.horror.engine.Option;
import nz.co.drasadex.horror.engine.Passage;
import nz.co.drasadex.horror.engine.Prop;
import nz.co.drasadex.horror.engine.Session;
import nz.co.drasadex.horror.engine.State;
import nz.co.drasadex.horror.engine.Thing;
import nz.co.drasadex.horror.engine.Topic;
import nz.co.drasadex.horror.engine.World;
import nz.co.drasadex.horror.engine.effect.Effect;
import nz.co.drasadex.horror.engine.effect.ChanceEffect;
import nz.co.drasadex.horror.engine.effect.ChoiceEffect;
import nz.co.drasadex.horror.engine.effect.CombatEffect;
import nz.co.drasadex.horror.engine.effect.ItemEffect;
import nz.co.drasadex.horror.engine.effect.JumpEffect;
import nz.co.drasadex.horror.engine.effect.LinkEffect;
import nz.co.drasadex.horror.engine.effect.MarkerEffect;
import nz.co.drasadex.horror.engine.effect.MoneyEffect;
import nz.co.drasadex.horror.engine.effect.MusicEffect;
import nz.co.drasadex.horror.engine.effect.PauseEffect;
import nz.co.drasadex.horror.engine.effect.ProgressEffect;
import nz.co.drasadex.horror.engine.effect.QuestEffect;
import nz.co.drasadex.horror.engine.effect.RandomEffect;
import nz.co.drasadex.horror.engine.effect.RestEffect;
import nz.co.drasadex.horror.engine.effect.RewardEffect;
import nz.co.drasadex.horror.engine.effect.SceneEffect;
import nz.co.drasadex.horror.engine.effect.ScriptEffect;
import nz.co.drasadex.horror.engine.effect.ShopEffect;
import nz.co.drasadex.horror.engine.effect.ShowDialogEffect;
import nz.co.drasadex.horror.engine.effect.SkipEffect;
import nz.co.drasadex.horror.engine.effect.SoundEffect;
import nz.co.drasadex.horror.engine.effect.SpawnEffect;
import nz.co.drasadex.horror.engine.effect.SwitchEffect;
import nz.co.drasadex.horror.engine.effect.TextEffect;
import nz.co.drasadex.horror.engine.effect.TimerEffect;
import nz.co.drasadex.horror.engine.effect.TravelEffect;
import nz.co.drasadex.horror.engine.effect.UnlockEffect;
import nz.co.drasadex.horror.engine.effect.VariableEffect;
import nz.co.drasadex.horror.engine.effect.WaitEffect;
import nz.co.drasadex.horror.engine.effect.HealEffect;

public class SaveLoader
{
	/**
	 * Set by whichever entry point ran last. Below 100 marks the older layout, which has no
	 * enter/leave scripts, item visibility, offered flags, characters, hazards, hint settings or
	 * effect detail2/enabled fields.
	 */
	int version;
	private DataReader input;
	private Logger logger;

	/**
	 * The loader never opens or closes the reader; callers own it and close it.
	 */
	public SaveLoader(DataReader input, Logger logger)
	{
		this.input = input;
		this.logger = logger;
	}

	/**
	 * Reads the layout shared by props, fixtures and things into the given entity. Those readers
	 * call this before their own fields, so it must stay first in each of them.
	 */
	private void readEntity(Entity entity) throws IOException
	{
		entity.setTitle(input.readString());
		entity.setDescription(input.readString());

		entity.setEnabled(input.readBoolean());

		// Read and discarded so that the following count starts on the right bytes.
		input.readBoolean();

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			// Java evaluates arguments left to right, so the action is read before its response
			// string, which is the stored order.
			entity.setResponse(readAction(), input.readString());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			// Each handler record is one action followed by a count of effects, all registered
			// under that same action. For example, an action followed by a count of 2 adds two
			// handlers for it.
			Action action = readAction();

			int count2 = input.readInt();
			for (int j = 0; j < count2; j++)
			{
				entity.addHandler(action, readEffect());
			}
		}
	}

	private Passage readPassage() throws IOException
	{
		Passage passage = new Passage();
		passage.setNumber(input.readInt());
		passage.setTitle(input.readString());
		passage.setBody(input.readString());

		return passage;
	}

	/**
	 * Reads one location with its nested exits, things, actors and props. The name is logged
	 * before anything else, so a failed load shows which location broke.
	 */
	private GameState readLocation() throws IOException
	{
		String name = input.readString();
		logger.log("loadLocation:" + name);
		String description = input.readString();
		// fields not used when loading
		input.readInt();
		input.readInt();
		input.readBoolean();

		GameState loc = new GameState(name, description);
		loc.setVisited(input.readBoolean());
		loc.setMaze(input.readBoolean());

		loc.setSuccessDestination(input.readString());
		loc.setFailureDestination(input.readString());

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			loc.getExpectedWords().add(input.readString());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			loc.getExits().add(readExit());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			loc.getThings().add(readThing());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			loc.getActors().add(readActor());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			loc.getNouns().add(readProp());
		}

		// Enter and leave scripts exist only from version 100. Older locations keep empty
		// lists.
		if (version >= 100)
		{
			count = input.readInt();

			for (int i = 0; i < count; i++)
			{
				loc.getEnterScripts().add(readEffect());
			}

			count = input.readInt();
			for (int i = 0; i < count; i++)
			{
				loc.getLeaveScripts().add(readEffect());
			}
		}

		// Whatever failure destination the file held, a location named Thick Swamp, in any letter
		// case, always ends up with this one.
		if (loc.getName().compareToIgnoreCase("Thick Swamp") == 0)
		{
			loc.setFailureDestination("Death by Crocodile");
		}

		return loc;
	}

	private Item readItem() throws IOException
	{
		Item item = new Item();

		item.setName(input.readString());
		item.setDescription(input.readString());
		item.setExamineHint(input.readString());

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			item.getEffects().add(readEffect());
		}

		// Items from files older than version 100 have no visibility flag and load as invisible.
		if (version >= 100)
			item.setVisible(input.readBoolean());
		else
			item.setVisible(false);

		return item;
	}

	/**
	 * The expiry effects come last, after the name, the remaining count and the running flag.
	 */
	private Countdown readCountdown() throws IOException
	{
		Countdown countdown = new Countdown();
		countdown.setName(input.readString());
		countdown.setRemaining(input.readInt());
		countdown.setRunning(input.readBoolean());
		int count = input.readInt();

		for (int j = 0; j < count; j++)
		{
			countdown.getOnExpire().add(readEffect());
		}
		return countdown;
	}

	private Character readCharacter() throws IOException
	{
		Character character = new Character();

		character.setName(input.readString());
		character.setGreeting(input.readString());
		int count = input.readInt();
		for (int j = 0; j < count; j++)
		{
			character.getTopics().add(readTopic());
		}

		count = input.readInt();
		for (int j = 0; j < count; j++)
		{
			character.getTalkEffects().add(readEffect());
		}

		return character;
	}

	private Topic readTopic() throws IOException
	{
		Topic topic = new Topic();

		topic.setKeyword(input.readString());
		topic.setReply(input.readString());

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			topic.getEffects().add(readEffect());
		}

		return topic;
	}

	private Hazard readHazard() throws IOException
	{
		Hazard hazard = new Hazard();
		hazard.setName(input.readString());
		hazard.setChance(input.readInt());

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			hazard.getSuccessEvents().add(readEffect());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			hazard.getFailEvents().add(readEffect());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			hazard.getAlwaysEvents().add(readEffect());
		}

		return hazard;
	}

	/**
	 * A step stores its next number before its own number, so the setters run in that order.
	 */
	private Session readStep() throws IOException
	{
		Session step = new Session();

		step.setNextNumber(input.readInt());
		step.setNumber(input.readInt());
		step.setFinished(input.readBoolean());
		step.setMessage(input.readString());

		return step;
	}

	/**
	 * Uses the entity layout, then adds state and use counts. The prop's name comes after all of
	 * these, not with the entity's title and description.
	 */
	private Prop readProp() throws IOException
	{
		Prop prop = new Prop();

		readEntity(prop);

		prop.setState(input.readInt());
		prop.setMaxUses(input.readInt());

		prop.setUses(input.readInt());
		prop.setName(input.readString());

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			prop.getFlags().add(readFlag());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			prop.getOnUse().add(readEffect());
		}

		return prop;
	}

	private Flag readFlag() throws IOException
	{
		Flag flag = new Flag();
		flag.setActive(input.readBoolean());
		flag.setKey(input.readString());

		return flag;
	}

	/**
	 * Stores the current state number, then the full list of states the fixture can take.
	 */
	private Fixture readActor() throws IOException
	{
		Fixture actor = new Fixture();

		readEntity(actor);

		actor.setState(input.readInt());

		int states = input.readInt();
		for (int i = 0; i < states; i++)
		{
			actor.getStates().add(readState());
		}

		return actor;
	}

	private State readState() throws IOException
	{
		State state = new State();

		state.setNumber(input.readInt());
		state.setDescription(input.readString());

		state.setEnding(input.readBoolean());

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			state.getOnEnter().add(readEffect());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			state.getOptions().add(readOption());
		}

		return state;
	}

	private Option readOption() throws IOException
	{
		Option opt = new Option();

		opt.setNumber(input.readInt());
		opt.setLabel(input.readString());
		opt.setResponse(input.readString());

		// Files older than version 100 have no offered flag, so their options load as offered.
		if (version >= 100)
			opt.setOffered(input.readBoolean());
		else
			opt.setOffered(true);

		return opt;
	}

	private Thing readThing() throws IOException
	{
		Thing thing = new Thing();

		readEntity(thing);

		thing.setTakeable(input.readBoolean());
		thing.setOpen(input.readBoolean());

		thing.setPriority(input.readInt());
		thing.setPosition(input.readInt());
		thing.setLabel(input.readString());

		thing.setUsable(input.readBoolean());
		thing.setCount(input.readInt());

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			thing.getFlags().add(readFlag());
		}

		return thing;
	}

	/**
	 * Reads one effect as a type code and three strings, then, from version 100, a second detail
	 * and an enabled flag. The type picks the class, and the common setters below then copy all
	 * five values onto it, overriding whatever the constructor set.
	 */
	private Effect readEffect() throws IOException
	{
		Effect e = null;

		int type = input.readInt();
		String fullName = input.readString();
		String command = input.readString();
		String detail = input.readString();

		String detail2 = null;
		boolean enabled = true;
		if (version >= 100)
		{
			detail2 = input.readString();
			enabled = input.readBoolean();
		}
		else if (type == 17) // ChoiceEffect
		{
			// Pre-100 choice effects load disabled. Every other pre-100 effect stays enabled, and
			// detail2 stays null.
			enabled = false;
		}

		// A type code outside 0 to 29 leaves e null. Its fields have already been consumed, so the
		// stream stays aligned and null is returned.
		switch (type)
		{
		case 0:
			e = new SkipEffect(fullName, command);
			break;

		case 1:
			e = new JumpEffect(fullName);
			break;

		case 2:
			e = new LinkEffect(fullName, command);
			break;

		case 3:
			e = new ChanceEffect(fullName, command, detail, detail2);
			break;

		case 4:
			e = new TimerEffect(fullName);
			break;

		case 5:
			e = new TextEffect(fullName, command);
			break;

		case 6:
			e = new SwitchEffect(fullName, command, detail);
			break;

		case 7:
			e = new ItemEffect(fullName, command, detail);
			break;

		case 8:
			e = new ScriptEffect();
			break;

		case 9:
			e = new TravelEffect(fullName, command);
			break;

		case 10:
			e = new MoneyEffect(fullName, command);
			break;

		case 11:
			e = new RestEffect();
			break;

		case 12:
			e = new SpawnEffect();
			break;

		case 13:
			e = new WaitEffect();
			break;

		case 14:
			e = new RewardEffect(fullName);
			break;

		case 15:
			e = new ProgressEffect(fullName, command);
			break;

		case 16:
			e = new MarkerEffect(fullName);
			break;

		case 17:
			e = new ChoiceEffect(fullName, command, detail);
			break;

		case 18:
			e = new SoundEffect(fullName, command, detail);
			break;

		case 19:
			e = new VariableEffect(fullName, command, detail);
			break;

		case 20:
			e = new SceneEffect(fullName, command, detail);
			break;

		case 21:
			e = new ShopEffect(fullName, command, detail);
			break;

		case 22:
			e = new QuestEffect(fullName, command, detail, detail2);
			break;

		case 23:
			e = new CombatEffect(fullName, command, detail, detail2);
			break;

		case 24:
			e = new ShowDialogEffect(fullName, command, detail);
			break;

		case 25:
			e = new HealEffect(fullName);
			break;

		case 26:
			e = new PauseEffect(fullName);
			break;

		case 27:
			e = new UnlockEffect();
			break;

		case 28:
			e = new RandomEffect(fullName);
			break;

		case 29:
			e = new MusicEffect(fullName, command);
			break;
		}

		// The common setters run only for recognised type codes.
		if (e != null)
		{
			e.setName(fullName);
			e.setKey(command);
			e.setValue(detail);
			e.setDetail(detail2);
			e.setEnabled(enabled);
		}

		return e;
	}

	private Action readAction() throws IOException
	{
		String verb = input.readString();

		String noun = input.readString();
		String noun2 = input.readString();

		// An empty third string means a two-word action, so the shorter constructor is used. For
		// example, "open", "door", "" gives Action("open", "door").
		if (noun2.length() == 0)
			return new Action(verb, noun);
		else
			return new Action(verb, noun, noun2);
	}

	/**
	 * Stored order: name, destination, cost, locked flag, blocked message, distance.
	 */
	private Exit readExit() throws IOException
	{
		Exit exit = new Exit();

		exit.setName(input.readString());

		exit.setDestination(input.readString());

		exit.setCost(input.readInt());
		exit.setLocked(input.readBoolean());

		exit.setBlockedMessage(input.readString());

		exit.setDistance(input.readInt());

		return exit;
	}

	/**
	 * Reads the player's position, health, spawn point and carried things, then the list of
	 * episode passages. It does not read the episodes themselves; callers fetch each one with
	 * readEpisode.
	 */
	public World readSaveGame() throws IOException
	{
		World world = new World();

		// Must be set before readThing below, because its nested effect reads depend on the
		// version.
		version = input.readInt();
		logger.log("load version:" + version);
		world.getPlayer().setPosition(input.readString());
		world.getPlayer().setHealth(input.readInt());
		world.getPlayer().setSpawnPoint(input.readString());

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			Thing thing = readThing();
			world.getPlayer().getInventory().add(thing);
		}

		// Each episode entry stands for one episode, and callers load one episode per entry in
		// this order.
		int msgc = input.readInt();
		for (int i = 0; i < msgc; i++)
		{
			world.getEpisodes().add(readPassage());
		}

		return world;
	}

	/**
	 * Rereads the version, so each episode carries its own layout independently of the world
	 * header and of other episodes.
	 */
	public Area readEpisode() throws IOException
	{
		Area episode = new Area();

		version = input.readInt();
		logger.log("loadEpisode version:" + version);
		episode.setIntro(readPassage());

		// fields not used when loading
		input.readBoolean();
		input.readBoolean();

		input.readInt();
		input.readInt();
		input.readInt();

		// A counted list of strings is consumed and dropped to reach the location list.
		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			input.readString();
		}

		count = input.readInt();
		logger.log("load" + count + " locations");
		for (int i = 0; i < count; i++)
		{
			episode.getLocations().add(readLocation());
		}
		logger.log("loaded locations");

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			episode.getItems().add(readItem());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			episode.getCountdowns().add(readCountdown());
		}

		// Characters and hazards exist only from version 100. Older episodes keep empty lists.
		if (version >= 100)
		{
			count = input.readInt();
			for (int i = 0; i < count; i++)
			{
				episode.getCharacters().add(readCharacter());
			}

			count = input.readInt();
			for (int i = 0; i < count; i++)
			{
				episode.getHazards().add(readHazard());
			}
		}

		// The turn count is present in every version, between the optional character/hazard block
		// and the hint settings.
		episode.setTurnCount(input.readInt());

		// Before version 100, free hints and hint refill default to 5 and resume time to 0.
		if (version >= 100)
		{
			episode.setFreeHints(input.readInt());
			episode.setHintRefill(input.readInt());
			episode.setResumeTime(input.readLong());
		}
		else
		{
			episode.setFreeHints(5);
			episode.setHintRefill(5);
			episode.setResumeTime(0L);
		}

		// This comparison is strict. A version-100 file has no finished flag and loads as
		// finished, like older files; only versions above 100 read the flag.
		if (version > 100)
		{
			episode.setFinished(input.readBoolean());
		}
		else
		{
			episode.setFinished(true);
		}

		// Steps close the episode record, so the next episode, if any, starts right after them.
		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			episode.getSteps().add(readStep());
		}

		logger.log("loaded episode");

		return episode;
	}
}
