/*
 * Serializes game data through a DataWriter as one flat stream of values, where each collection is
 * written as its element count followed by its elements. The two public methods are the entry
 * points: write stores a World (version, player data, inventory, episodes) and writeEpisode stores
 * an Area (version, intro, locations, items, countdowns, characters, hazards, counters, steps).
 * The private helpers nest, so writeLocation calls writeExit, writeThing, writeActor and
 * writeProp, and those in turn call writeEntity, writeState and writeEffect. The only shared state
 * is the out writer, and the order of calls in each method is the layout, so any reader must
 * consume values in exactly the same order.
 */
package nz.co.drasadex.horror.savegame;

import java.io.IOException;
import java.util.Map;

import nz.co.drasadex.horror.engine.effect.ChoiceEffect;
import nz.co.drasadex.horror.engine.effect.ChanceEffect;
import nz.co.drasadex.horror.engine.effect.MarkerEffect;
import nz.co.drasadex.horror.engine.effect.CombatEffect;
import nz.co.drasadex.horror.engine.effect.Effect;
import nz.co.drasadex.horror.engine.effect.HealEffect;
import nz.co.drasadex.horror.engine.effect.ItemEffect;
import nz.co.drasadex.horror.engine.effect.JumpEffect;
import nz.co.drasadex.horror.engine.effect.LinkEffect;
import nz.co.drasadex.horror.engine.effect.MoneyEffect;
import nz.co.drasadex.horror.engine.effect.MusicEffect;
import nz.co.drasadex.horror.engine.effect.PauseEffect;
import nz.co.drasadex.horror.engine.effect.ProgressEffect;
import nz.co.drasadex.horror.engine.effect.QuestEffect;
import nz.co.drasadex.horror.engine.effect.RandomEffect;
import nz.co.drasadex.horror.engine.effect.RestEffect;
import nz.co.drasadex.horror.engine.effect.RewardEffect;
import nz.co.drasadex.horror.engine.effect.ScriptEffect;
import nz.co.drasadex.horror.engine.effect.SceneEffect;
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
import nz.co.drasadex.horror.engine.Action;
import nz.co.drasadex.horror.engine.Area;
import nz.co.drasadex.horror.engine.Character;
import nz.co.drasadex.horror.engine.Countdown;
import nz.co.drasadex.horror.engine.DataWriter;
import nz.co.drasadex.horror.engine.Entity;
import nz.co.drasadex.horror.engine.EventQueue;
import nz.co.drasadex.horror.engine.Exit;
import nz.co.drasadex.horror.engine.Fixture;
import nz.co.drasadex.horror.engine.Flag;
import nz.co.drasadex.horror.engine.GameState;
import nz.co.drasadex.horror.engine.Hazard;
import nz.co.drasadex.horror.engine.Item;
import nz.co.drasadex.horror.engine.Option;
import nz.co.drasadex.horror.engine.Passage;
import nz.co.drasadex.horror.engine.Prop;
import nz.co.drasadex.horror.engine.Session;
import nz.co.drasadex.horror.engine.State;
import nz.co.drasadex.horror.engine.Thing;
import nz.co.drasadex.horror.engine.Topic;
import nz.co.drasadex.horror.engine.World;

/**
 * Writes game data to a {@link DataWriter}.
 *
 */
public class ClassFileWriter {

    /**
     * Format number written first by both write and writeEpisode. Changing it changes the first
     * four bytes' value of every new output, not the layout that follows.
     */
    int version = 101;
    /**
     * Set once in the constructor and never reassigned, so every method of one instance writes to
     * the same sink. Nothing in this class flushes or closes it.
     */
    private DataWriter out;

    /**
     * Constructs a ClassFileWriter on the given {@link DataWriter}.
     *
     * @param out the writer that receives the data
     */
    public ClassFileWriter(DataWriter out) {
        // Stored as given with no null check, so a null writer fails only at the first write.
        this.out = out;
    }

    // Writes a type tag followed by the effect's values; unknown effect types are skipped.
    private void writeEffect(Effect effect) throws IOException {

        // The first matching instanceof decides the tag, so if any of these classes extends
        // another, the order of the branches decides which tag it gets. The tags are fixed per
        // class and not in numeric order; for example TextEffect writes 5 and SkipEffect writes 0.
        if (effect instanceof TextEffect) {
            out.writeInt(5);
        } else if (effect instanceof SoundEffect) {
            out.writeInt(18);
        } else if (effect instanceof MoneyEffect) {
            out.writeInt(10);
        } else if (effect instanceof ChanceEffect) {
            out.writeInt(3);
        } else if (effect instanceof TimerEffect) {
            out.writeInt(4);
        } else if (effect instanceof MusicEffect) {
            out.writeInt(29);
        } else if (effect instanceof ScriptEffect) {
            out.writeInt(8);
        } else if (effect instanceof SpawnEffect) {
            out.writeInt(12);
        } else if (effect instanceof RestEffect) {
            out.writeInt(11);
        } else if (effect instanceof ProgressEffect) {
            out.writeInt(15);
        } else if (effect instanceof UnlockEffect) {
            out.writeInt(27);
        } else if (effect instanceof PauseEffect) {
            out.writeInt(26);
        } else if (effect instanceof HealEffect) {
            out.writeInt(25);
        } else if (effect instanceof ShowDialogEffect) {
            out.writeInt(24);
        } else if (effect instanceof TravelEffect) {
            out.writeInt(9);
        } else if (effect instanceof QuestEffect) {
            out.writeInt(22);
        } else if (effect instanceof ShopEffect) {
            out.writeInt(21);
        } else if (effect instanceof SceneEffect) {
            out.writeInt(20);
        } else if (effect instanceof ChoiceEffect) {
            out.writeInt(17);
        } else if (effect instanceof SwitchEffect) {
            out.writeInt(6);
        } else if (effect instanceof ItemEffect) {
            out.writeInt(7);
        } else if (effect instanceof RandomEffect) {
            out.writeInt(28);
        } else if (effect instanceof MarkerEffect) {
            out.writeInt(16);
        } else if (effect instanceof CombatEffect) {
            out.writeInt(23);
        } else if (effect instanceof VariableEffect) {
            out.writeInt(19);
        } else if (effect instanceof SkipEffect) {
            out.writeInt(0);
        } else if (effect instanceof JumpEffect) {
            out.writeInt(1);
        } else if (effect instanceof WaitEffect) {
            out.writeInt(13);
        } else if (effect instanceof RewardEffect) {
            out.writeInt(14);
        } else if (effect instanceof LinkEffect) {
            out.writeInt(2);
        } else {
            // Nothing at all is written for an unmatched effect, not even a tag. This includes
            // null, because instanceof is false for null.
            return;
        }

        // Every effect that gets a tag is written as the tag, then these five values in this fixed
        // order, as SaveLoader reads them. Unused values still take their slot.
        out.writeString(effect.getName());
        out.writeString(effect.getKey());
        out.writeString(effect.getValue());
        out.writeString(effect.getDetail());
        out.writeBoolean(effect.isEnabled());
    }

    /**
     * A hazard is its name and chance, then three effect lists, each written as a count followed
     * by its effects: success, then fail, then always.
     */
    private void writeHazard(Hazard hazard) throws IOException {
        out.writeString(hazard.getName());
        out.writeInt(hazard.getChance());

        out.writeInt(hazard.getSuccessEvents().size());

        // The size is fetched again on every pass and each effect is read by index through
        // getEvent, so the list must not change while it is being written.
        for (int i = 0; i < hazard.getSuccessEvents().size(); i++) {
            writeEffect(hazard.getSuccessEvents().getEvent(i));
        }

        out.writeInt(hazard.getFailEvents().size());

        for (int i = 0; i < hazard.getFailEvents().size(); i++) {
            writeEffect(hazard.getFailEvents().getEvent(i));
        }

        out.writeInt(hazard.getAlwaysEvents().size());

        for (int i = 0; i < hazard.getAlwaysEvents().size(); i++) {
            writeEffect(hazard.getAlwaysEvents().getEvent(i));
        }
    }

    /**
     * An item's visible flag comes last, after its effect list rather than beside its strings, so
     * a reader gets the flag only after it has consumed every effect.
     */
    private void writeItem(Item item) throws IOException {
        out.writeString(item.getName());
        out.writeString(item.getDescription());
        out.writeString(item.getExamineHint());
        out.writeInt(item.getEffects().size());

        for (int i = 0; i < item.getEffects().size(); i++) {
            writeEffect(item.getEffects().getEvent(i));
        }

        out.writeBoolean(item.isVisible());
    }

    /**
     * The remaining count and running flag come before the expiry effects. An empty expiry list
     * still writes its zero count.
     */
    private void writeCountdown(Countdown countdown) throws IOException {
        out.writeString(countdown.getName());
        out.writeInt(countdown.getRemaining());
        out.writeBoolean(countdown.isRunning());
        out.writeInt(countdown.getOnExpire().size());

        for (int i = 0; i < countdown.getOnExpire().size(); i++) {
            writeEffect(countdown.getOnExpire().getEvent(i));
        }
    }

    private void writeActor(Fixture actor) throws IOException {
        // Fixtures, props and things all start with the same metadata block, so a change to
        // writeEntity changes all three layouts.
        writeEntity(actor);

        // The current state number is written before, and apart from, the list of states. Nothing
        // here checks that it matches one of the listed state numbers.
        out.writeInt(actor.getState());
        out.writeInt(actor.getStates().size());

        for (int i = 0; i < actor.getStates().size(); i++) {
            writeState(actor.getStates().get(i));
        }
    }

    /**
     * A flag is written with its boolean first and its key second, which is the reverse of the
     * name-first order used by the other records.
     */
    private void writeFlag(Flag flag) throws IOException {
        out.writeBoolean(flag.isActive());
        out.writeString(flag.getKey());
    }

    private void writeTopic(Topic topic) throws IOException {
        out.writeString(topic.getKeyword());
        out.writeString(topic.getReply());
        out.writeInt(topic.getEffects().size());

        for (int i = 0; i < topic.getEffects().size(); i++) {
            writeEffect(topic.getEffects().getEvent(i));
        }
    }

    /**
     * A character's topics are written one at a time, each with its own effect list, so all of one
     * topic's effects come before the next topic's keyword. The character's talk effects follow
     * all of the topics.
     */
    private void writeCharacter(Character character) throws IOException {
        out.writeString(character.getName());
        out.writeString(character.getGreeting());
        out.writeInt(character.getTopics().size());

        for (int j = 0; j < character.getTopics().size(); j++) {
            writeTopic(character.getTopics().get(j));
        }

        out.writeInt(character.getTalkEffects().size());

        for (int i = 0; i < character.getTalkEffects().size(); i++) {
            writeEffect(character.getTalkEffects().getEvent(i));
        }
    }

    /**
     * An action is three strings: verb, object, target. writeEntity uses it as the key in front of
     * each response and handler entry.
     */
    private void writeAction(Action action) throws IOException {
        out.writeString(action.getVerb());
        out.writeString(action.getObject());
        out.writeString(action.getTarget());
    }

    /**
     * A state is its number, description and ending flag, then its enter effects, then its
     * options, each list preceded by its own count.
     */
    private void writeState(State state) throws IOException {
        out.writeInt(state.getNumber());
        out.writeString(state.getDescription());
        out.writeBoolean(state.isEnding());

        out.writeInt(state.getOnEnter().size());

        for (int i = 0; i < state.getOnEnter().size(); i++) {
            writeEffect(state.getOnEnter().getEvent(i));
        }

        out.writeInt(state.getOptions().size());

        for (int i = 0; i < state.getOptions().size(); i++) {
            writeOption(state.getOptions().get(i));
        }
    }

    /**
     * An option carries no effects, only its number, label, response text and offered flag.
     */
    private void writeOption(Option option) throws IOException {
        out.writeInt(option.getNumber());
        out.writeString(option.getLabel());
        out.writeString(option.getResponse());
        out.writeBoolean(option.isOffered());
    }

    private void writeProp(Prop prop) throws IOException {
        writeEntity(prop);

        // Unlike writeActor, a prop writes its name here as well as the title already in the
        // metadata.
        out.writeInt(prop.getState());
        // The maximum uses are written before the current uses, so both counts sit between the
        // state number and the name.
        out.writeInt(prop.getMaxUses());
        out.writeInt(prop.getUses());
        out.writeString(prop.getName());
        out.writeInt(prop.getFlags().size());

        for (int i = 0; i < prop.getFlags().size(); i++) {
            writeFlag(prop.getFlags().get(i));
        }

        out.writeInt(prop.getOnUse().size());

        for (int i = 0; i < prop.getOnUse().size(); i++) {
            writeEffect(prop.getOnUse().getEvent(i));
        }
    }

    /**
     * This is the shared three-value record used both for each episode in write and for the area
     * intro in writeEpisode.
     */
    private void writePassage(Passage passage) throws IOException {
        out.writeInt(passage.getNumber());
        out.writeString(passage.getTitle());
        out.writeString(passage.getBody());
    }

    /**
     * The cost and the distance are separate ints, with the locked flag and the blocked message
     * between them.
     */
    private void writeExit(Exit exit) throws IOException {
        out.writeString(exit.getName());
        out.writeString(exit.getDestination());
        out.writeInt(exit.getCost());
        out.writeBoolean(exit.isLocked());
        out.writeString(exit.getBlockedMessage());
        out.writeInt(exit.getDistance());
    }

    /**
     * The next number is written before the step's own number, then the finished flag and the
     * message.
     */
    private void writeStep(Session step) throws IOException {
        out.writeInt(step.getNextNumber());
        out.writeInt(step.getNumber());
        out.writeBoolean(step.isFinished());
        out.writeString(step.getMessage());
    }

    /**
     * This is the common head of every fixture, prop and thing. It holds the title, the
     * description, the enabled flag and a fourth flag that is always true, then the responses map
     * and the handlers map.
     */
    private void writeEntity(Entity entity) throws IOException {
        out.writeString(entity.getTitle());
        out.writeString(entity.getDescription());
        out.writeBoolean(entity.isEnabled());
        // This constant is not read from the entity, so every entity record holds true in this
        // slot.
        out.writeBoolean(true);

        out.writeInt(entity.getResponses().size());

        // Entries follow whatever order the map's entrySet yields. The count written just before
        // tells a reader how many action and text pairs follow, since there is no end marker.
        for (Map.Entry<Action, String> entry : entity.getResponses().entrySet()) {
            writeAction(entry.getKey());
            out.writeString(entry.getValue());
        }

        out.writeInt(entity.getHandlers().size());

        // Each handler entry is an action, then the size of its event queue, then that many
        // effects. The count and the effects together make each entry variable in length.
        for (Map.Entry<Action, EventQueue> entry : entity.getHandlers().entrySet()) {
            writeAction(entry.getKey());
            out.writeInt(entry.getValue().size());

            for (int i = 0; i < entry.getValue().size(); i++) {
                writeEffect(entry.getValue().getEvent(i));
            }
        }
    }

    /**
     * A thing adds its own fields after the entity head: takeable, open, priority, position,
     * label, usable and count, then its flags.
     */
    private void writeThing(Thing thing) throws IOException {
        writeEntity(thing);
        out.writeBoolean(thing.isTakeable());
        out.writeBoolean(thing.isOpen());
        out.writeInt(thing.getPriority());
        out.writeInt(thing.getPosition());
        out.writeString(thing.getLabel());
        out.writeBoolean(thing.isUsable());
        out.writeInt(thing.getCount());

        out.writeInt(thing.getFlags().size());

        for (int i = 0; i < thing.getFlags().size(); i++) {
            writeFlag(thing.getFlags().get(i));
        }
    }

    private void writeLocation(GameState location) throws IOException {
        out.writeString(location.getName());
        out.writeString(location.getDescription());
        // Two fixed zeros and a fixed true, not taken from the location, occupy these three slots.
        out.writeInt(0);
        out.writeInt(0);
        out.writeBoolean(true);
        out.writeBoolean(location.isVisited());
        out.writeBoolean(location.isMaze());
        out.writeString(location.getSuccessDestination());
        out.writeString(location.getFailureDestination());
        // Expected words are written as plain strings after their count, with no per-word record
        // structure.
        out.writeInt(location.getExpectedWords().size());

        for (int i = 0; i < location.getExpectedWords().size(); i++) {
            out.writeString(location.getExpectedWords().get(i));
        }

        out.writeInt(location.getExits().size());

        for (int i = 0; i < location.getExits().size(); i++) {
            writeExit(location.getExits().get(i));
        }

        // Things, fixtures and props are written in this order, each block counted on its own.
        // Props come from getNouns and fixtures from getActors.
        out.writeInt(location.getThings().size());

        for (int i = 0; i < location.getThings().size(); i++) {
            writeThing(location.getThings().get(i));
        }

        out.writeInt(location.getActors().size());

        for (int i = 0; i < location.getActors().size(); i++) {
            writeActor(location.getActors().get(i));
        }

        out.writeInt(location.getNouns().size());

        for (int i = 0; i < location.getNouns().size(); i++) {
            writeProp(location.getNouns().get(i));
        }

        // Enter scripts always come before leave scripts. Each list is counted on its own, so
        // either may be empty.
        out.writeInt(location.getEnterScripts().size());

        for (int i = 0; i < location.getEnterScripts().size(); i++) {
            writeEffect(location.getEnterScripts().getEvent(i));
        }

        out.writeInt(location.getLeaveScripts().size());

        for (int i = 0; i < location.getLeaveScripts().size(); i++) {
            writeEffect(location.getLeaveScripts().getEvent(i));
        }
    }

    /**
     * Writes the given World to the underlying writer.
     *
     * @param world The World to write
     * @throws IOException If an error occurs writing data
     */
    public void write(World world) throws IOException {
        // The version always comes first, so a reader can check it before it reads anything else.
        out.writeInt(version);
        // The player's position, health and spawn point come before the inventory.
        out.writeString(world.getPlayer().getPosition());
        out.writeInt(world.getPlayer().getHealth());
        out.writeString(world.getPlayer().getSpawnPoint());
        out.writeInt(world.getPlayer().getInventory().size());

        // Inventory entries use the full thing layout, entity head included, exactly as things
        // placed in a location do.
        for (int i = 0; i < world.getPlayer().getInventory().size(); i++) {
            writeThing(world.getPlayer().getInventory().get(i));
        }

        // Episode entries use the passage layout: number, title, body.
        out.writeInt(world.getEpisodes().size());

        for (int i = 0; i < world.getEpisodes().size(); i++) {
            writePassage(world.getEpisodes().get(i));
        }
    }

    /**
     * Writes the given Area to the underlying writer.
     *
     * @param area The Area to write
     * @throws IOException If an error occurs writing data
     */
    public void writeEpisode(Area area) throws IOException {
        // writeEpisode writes the same version value as write, so the leading value alone does not
        // tell the two layouts apart.
        out.writeInt(version);

        writePassage(area.getIntro());

        // Two fixed trues and four fixed zeros sit between the intro and the location count. They
        // are not taken from the area, but they keep their slots so that every later value stays
        // aligned.
        out.writeBoolean(true);
        out.writeBoolean(true);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);

        out.writeInt(area.getLocations().size());

        // Each location writes its whole nested content (exits, things, fixtures, props and
        // scripts) before the next location begins.
        for (int i = 0; i < area.getLocations().size(); i++) {
            writeLocation(area.getLocations().get(i));
        }

        out.writeInt(area.getItems().size());

        for (int i = 0; i < area.getItems().size(); i++) {
            writeItem(area.getItems().get(i));
        }

        out.writeInt(area.getCountdowns().size());

        for (int i = 0; i < area.getCountdowns().size(); i++) {
            writeCountdown(area.getCountdowns().get(i));
        }

        out.writeInt(area.getCharacters().size());

        for (int i = 0; i < area.getCharacters().size(); i++) {
            writeCharacter(area.getCharacters().get(i));
        }

        out.writeInt(area.getHazards().size());

        for (int i = 0; i < area.getHazards().size(); i++) {
            writeHazard(area.getHazards().get(i));
        }

        // These three ints (turn count, free hints, hint refill) and the long that follows are
        // written only after every hazard record.
        out.writeInt(area.getTurnCount());
        out.writeInt(area.getFreeHints());
        out.writeInt(area.getHintRefill());
        // The resume time is the only long in either layout.
        out.writeLong(area.getResumeTime());

        // The finished flag sits between the resume time and the step count, not at the very end
        // of the record.
        out.writeBoolean(area.isFinished());
        // Steps are written last, each as next number, number, finished flag and message.
        out.writeInt(area.getSteps().size());

        for (int i = 0; i < area.getSteps().size(); i++) {
            writeStep(area.getSteps().get(i));
        }
    }
}
