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

/**
 * Reads the binary save and episode format field by field. Every read must match the writer's
 * order and types, because the stream has no markers between fields.
 */
public class SaveLoader
{
	/**
	 * Set by readSaveGame and readEpisode before any other field. The readers below use it to
	 * decide which fields the stream holds, and version 100 and above carry extra ones.
	 */
	int version;
	private DataReader input;
	private Logger logger;

	public SaveLoader(DataReader input, Logger logger)
	{
		this.input = input;
		this.logger = logger;
	}

	private void readPreamble(Entity entity) throws IOException
	{
		String title = input.readString();
		String description = input.readString();

		entity.setTitle(title);
		entity.setDescription(description);

		entity.setEnabled(input.readBoolean());

		// Read and dropped only so the next read starts at the right field.
		input.readBoolean();

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			// Java evaluates arguments left to right, so the route is read before its response
			// text, matching the stream order.
			entity.setResponse(readRoute(), input.readString());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			// Each route is followed by its own count of effects, all registered under that route.
			Action action = readRoute();

			int count2 = input.readInt();
			for (int j = 0; j < count2; j++)
			{
				entity.addHandler(action, readEffect());
			}
		}
	}

	private Passage readEpisodeRef() throws IOException
	{
		Passage message = new Passage();
		message.setNumber(input.readInt());
		message.setTitle(input.readString());
		message.setBody(input.readString());

		return message;
	}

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
		loc.setOver(input.readBoolean());
		loc.setLit(input.readBoolean());

		loc.setStartLocation(input.readString());
		loc.setStartMessage(input.readString());

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			loc.getExpectedWords().add(input.readString());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			loc.getExits().add(readStatus());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			loc.getThings().add(readActor());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			loc.getActors().add(readStage());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			loc.getNouns().add(readProp());
		}

		// Success and failure scripts exist only from version 100. Older locations keep empty
		// lists.
		if (version >= 100)
		{
			count = input.readInt();

			for (int i = 0; i < count; i++)
			{
				loc.getSuccessScripts().add(readEffect());
			}

			count = input.readInt();
			for (int i = 0; i < count; i++)
			{
				loc.getFailureScripts().add(readEffect());
			}
		}

		// A location named "Thick Swamp", in any case, always gets this start message, replacing
		// the one just read.
		if (loc.getName().compareToIgnoreCase("Thick Swamp") == 0)
		{
			loc.setStartMessage("Death by Crocodile");
		}

		return loc;
	}

	private Item readQuest() throws IOException
	{
		Item goal = new Item();

		goal.setName(input.readString());
		goal.setDescription(input.readString());
		goal.setExamineHint(input.readString());

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			goal.getEffects().add(readEffect());
		}

		// Files older than version 100 have no visibility flag, so their items load hidden.
		if (version >= 100)
			goal.setVisible(input.readBoolean());
		else
			goal.setVisible(false);

		return goal;
	}

	private Countdown readDialog() throws IOException
	{
		Countdown counter = new Countdown();
		counter.setName(input.readString());
		counter.setRemaining(input.readInt());
		counter.setRunning(input.readBoolean());
		int count = input.readInt();

		for (int j = 0; j < count; j++)
		{
			counter.getOnExpire().add(readEffect());
		}
		return counter;
	}

	private Character readScene() throws IOException
	{
		Character scene = new Character();

		scene.setName(input.readString());
		scene.setGreeting(input.readString());
		int count = input.readInt();
		for (int j = 0; j < count; j++)
		{
			scene.getTopics().add(readChoice());
		}

		count = input.readInt();
		for (int j = 0; j < count; j++)
		{
			scene.getTalkEffects().add(readEffect());
		}

		return scene;
	}

	private Topic readChoice() throws IOException
	{
		Topic choices = new Topic();

		choices.setKeyword(input.readString());
		choices.setReply(input.readString());

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			choices.getEffects().add(readEffect());
		}

		return choices;
	}

	private Hazard readTable() throws IOException
	{
		Hazard table = new Hazard();
		table.setName(input.readString());
		table.setChance(input.readInt());

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			table.getSuccessEvents().add(readEffect());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			table.getFailEvents().add(readEffect());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			table.getAlwaysEvents().add(readEffect());
		}

		return table;
	}

	private Session readStat() throws IOException
	{
		Session guess = new Session();

		guess.setTurns(input.readInt());
		guess.setScore(input.readInt());
		guess.setFinished(input.readBoolean());
		guess.setMessage(input.readString());

		return guess;
	}

	private Prop readProp() throws IOException
	{
		Prop trigger = new Prop();

		readPreamble(trigger);

		trigger.setState(input.readInt());
		trigger.setMaxUses(input.readInt());

		trigger.setUses(input.readInt());
		trigger.setName(input.readString());

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			trigger.getFlags().add(readModifier());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			trigger.getOnUse().add(readEffect());
		}

		return trigger;
	}

	private Flag readModifier() throws IOException
	{
		Flag modifier = new Flag();
		modifier.setActive(input.readBoolean());
		modifier.setKey(input.readString());

		return modifier;
	}

	private Fixture readStage() throws IOException
	{
		Fixture stage = new Fixture();

		readPreamble(stage);

		stage.setState(input.readInt());

		int states = input.readInt();
		for (int i = 0; i < states; i++)
		{
			stage.getStates().add(readZone());
		}

		return stage;
	}

	private State readZone() throws IOException
	{
		State zone = new State();

		zone.setNumber(input.readInt());
		zone.setDescription(input.readString());

		zone.setVisited(input.readBoolean());

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			zone.getOnEnter().add(readEffect());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			zone.getOptions().add(readOption());
		}

		return zone;
	}

	private Option readOption() throws IOException
	{
		Option opt = new Option();

		opt.setNumber(input.readInt());
		opt.setLabel(input.readString());
		opt.setResponse(input.readString());

		// Files older than version 100 have no used flag, so their options load as used.
		if (version >= 100)
			opt.setUsed(input.readBoolean());
		else
			opt.setUsed(true);

		return opt;
	}

	private Thing readActor() throws IOException
	{
		Thing actor = new Thing();

		readPreamble(actor);

		actor.setVisible(input.readBoolean());
		actor.setOpen(input.readBoolean());

		actor.setPriority(input.readInt());
		actor.setPosition(input.readInt());
		actor.setLabel(input.readString());

		actor.setUsable(input.readBoolean());
		actor.setCount(input.readInt());

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			actor.getItems().add(readModifier());
		}

		return actor;
	}

	private Effect readEffect() throws IOException
	{
		// Stays null for a type outside 0 to 29, and null is returned. All common fields are read
		// before the switch, so the stream stays aligned even then.
		Effect e = null;

		int type = input.readInt();
		String fullName = input.readString();
		String command = input.readString();
		String detail = input.readString();

		String detail2 = null;
		boolean enabled = true;
		// Before version 100 there is no second detail or enabled flag. detail2 stays null, and
		// every effect loads enabled except type 17, which loads disabled.
		if (version >= 100)
		{
			detail2 = input.readString();
			enabled = input.readBoolean();
		}
		else if (type == 17) // ChoiceEffect
		{
			enabled = false;
		}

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

		// Every constructed effect gets all five raw fields set, whichever of them its constructor
		// took, so these setters decide the final values.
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

	private Action readRoute() throws IOException
	{
		String verb = input.readString();

		String noun = input.readString();
		String noun2 = input.readString();

		// An empty second noun selects the two-part action.
		if (noun2.length() == 0)
			return new Action(verb, noun);
		else
			return new Action(verb, noun, noun2);
	}

	private Exit readStatus() throws IOException
	{
		Exit route = new Exit();

		route.setName(input.readString());

		route.setDestination(input.readString());

		route.setCost(input.readInt());
		route.setLocked(input.readBoolean());

		route.setBlockedMessage(input.readString());

		route.setDistance(input.readInt());

		return route;
	}

	public World readSaveGame() throws IOException
	{
		World save = new World();

		// Version comes first in the stream. When loadFile reuses this loader for episodes, each
		// readEpisode overwrites it with that episode's own version.
		version = input.readInt();
		logger.log("load version:" + version);
		save.getPlayer().setName(input.readString());
		save.getPlayer().setHealth(input.readInt());
		save.getPlayer().setLocation(input.readString());

		int count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			Thing b = readActor();
			save.getPlayer().getInventory().add(b);
		}

		// Each message entry stands for one episode, and callers load one episode per entry in
		// this order.
		int msgc = input.readInt();
		for (int i = 0; i < msgc; i++)
		{
			save.getMessages().add(readEpisodeRef());
		}

		return save;
	}

	public Area readEpisode() throws IOException
	{
		Area episode = new Area();

		// The episode's version is read before anything else, so all later fields in this episode
		// follow that version.
		version = input.readInt();
		logger.log("loadEpisode version:" + version);
		episode.setIntro(readEpisodeRef());

		// fields not used when loading
		input.readBoolean();
		input.readBoolean();

		input.readInt();
		input.readInt();
		input.readInt();

		// A counted list of strings that is read and discarded. Its count and entries must still
		// be consumed.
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
			episode.getItems().add(readQuest());
		}

		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			episode.getCountdowns().add(readDialog());
		}

		// Characters and hazards are stored only from version 100.
		if (version >= 100)
		{
			count = input.readInt();
			for (int i = 0; i < count; i++)
			{
				episode.getCharacters().add(readScene());
			}

			count = input.readInt();
			for (int i = 0; i < count; i++)
			{
				episode.getHazards().add(readTable());
			}
		}

		episode.setTurnCount(input.readInt());

		// Before version 100, cooldown and speed default to 5 and resume time to 0.
		if (version >= 100)
		{
			episode.setCooldown(input.readInt());
			episode.setSpeed(input.readInt());
			episode.setResumeTime(input.readLong());
		}
		else
		{
			episode.setCooldown(5);
			episode.setSpeed(5);
			episode.setResumeTime(0L);
		}

		// Strictly greater than 100: version 100 files hold no finished flag and, like older ones,
		// load as finished.
		if (version > 100)
		{
			episode.setFinished(input.readBoolean());
		}
		else
		{
			episode.setFinished(true);
		}

		// Steps are the last field of an episode, and the next episode or record starts right
		// after them.
		count = input.readInt();
		for (int i = 0; i < count; i++)
		{
			episode.getSteps().add(readStat());
		}

		logger.log("loaded episode");

		return episode;
	}
}
