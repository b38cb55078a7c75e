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
     * Format number written first by both write and writeUnit. Changing it changes the first four
     * bytes' value of every new output, not the layout that follows.
     */
    int version = 101;
    private DataWriter out;

    /**
     * Constructs a ClassFileWriter on the given {@link DataWriter}.
     *
     * @param out the writer that receives the data
     */
    public ClassFileWriter(DataWriter out) {
        // This class never closes or flushes the writer; the caller owns it.
        this.out = out;
    }

    // Writes a type tag followed by the effect's values; unknown effect types are skipped.
    private void writeInstruction(Effect instruction) throws IOException {

        // The first matching check wins, so an effect type that extends another listed type gets
        // whichever tag is tested first. Reordering these checks can change the tag written for
        // such a type.
        if (instruction instanceof TextEffect) {
            // Tags 0 to 29 identify the effect type in the output. Renumbering one changes the
            // meaning of the tag already stored for that type.
            out.writeInt(5);
        } else if (instruction instanceof SoundEffect) {
            out.writeInt(18);
        } else if (instruction instanceof MoneyEffect) {
            out.writeInt(10);
        } else if (instruction instanceof ChanceEffect) {
            out.writeInt(3);
        } else if (instruction instanceof TimerEffect) {
            out.writeInt(4);
        } else if (instruction instanceof MusicEffect) {
            out.writeInt(29);
        } else if (instruction instanceof ScriptEffect) {
            out.writeInt(8);
        } else if (instruction instanceof SpawnEffect) {
            out.writeInt(12);
        } else if (instruction instanceof RestEffect) {
            out.writeInt(11);
        } else if (instruction instanceof ProgressEffect) {
            out.writeInt(15);
        } else if (instruction instanceof UnlockEffect) {
            out.writeInt(27);
        } else if (instruction instanceof PauseEffect) {
            out.writeInt(26);
        } else if (instruction instanceof HealEffect) {
            out.writeInt(25);
        } else if (instruction instanceof ShowDialogEffect) {
            out.writeInt(24);
        } else if (instruction instanceof TravelEffect) {
            out.writeInt(9);
        } else if (instruction instanceof QuestEffect) {
            out.writeInt(22);
        } else if (instruction instanceof ShopEffect) {
            out.writeInt(21);
        } else if (instruction instanceof SceneEffect) {
            out.writeInt(20);
        } else if (instruction instanceof ChoiceEffect) {
            out.writeInt(17);
        } else if (instruction instanceof SwitchEffect) {
            out.writeInt(6);
        } else if (instruction instanceof ItemEffect) {
            out.writeInt(7);
        } else if (instruction instanceof RandomEffect) {
            out.writeInt(28);
        } else if (instruction instanceof MarkerEffect) {
            out.writeInt(16);
        } else if (instruction instanceof CombatEffect) {
            out.writeInt(23);
        } else if (instruction instanceof VariableEffect) {
            out.writeInt(19);
        } else if (instruction instanceof SkipEffect) {
            out.writeInt(0);
        } else if (instruction instanceof JumpEffect) {
            out.writeInt(1);
        } else if (instruction instanceof WaitEffect) {
            out.writeInt(13);
        } else if (instruction instanceof RewardEffect) {
            out.writeInt(14);
        } else if (instruction instanceof LinkEffect) {
            out.writeInt(2);
        } else {
            return;
        }

        // Every effect that gets a tag is written as the tag, then these five values in this fixed
        // order, as SaveLoader reads them. Unused values still take their slot.
        out.writeString(instruction.getName());
        out.writeString(instruction.getKey());
        out.writeString(instruction.getValue());
        out.writeString(instruction.getDetail());
        out.writeBoolean(instruction.isEnabled());
    }

    private void writeCode(Hazard code) throws IOException {
        out.writeString(code.getName());
        out.writeInt(code.getChance());

        // Each event list is written as its size followed by its effects. An empty list writes
        // only 0. The three lists always appear in success, fail, always order.
        out.writeInt(code.getSuccessEvents().size());

        for (int i = 0; i < code.getSuccessEvents().size(); i++) {
            writeInstruction(code.getSuccessEvents().getEvent(i));
        }

        out.writeInt(code.getFailEvents().size());

        for (int i = 0; i < code.getFailEvents().size(); i++) {
            writeInstruction(code.getFailEvents().getEvent(i));
        }

        out.writeInt(code.getAlwaysEvents().size());

        for (int i = 0; i < code.getAlwaysEvents().size(); i++) {
            writeInstruction(code.getAlwaysEvents().getEvent(i));
        }
    }

    private void writeTryCatch(Item ctch) throws IOException {
        out.writeString(ctch.getName());
        out.writeString(ctch.getDescription());
        out.writeString(ctch.getExamineHint());
        out.writeInt(ctch.getEffects().size());

        for (int i = 0; i < ctch.getEffects().size(); i++) {
            writeInstruction(ctch.getEffects().getEvent(i));
        }

        // Visibility comes after the effects, not with the other item fields, so it must stay
        // last.
        out.writeBoolean(ctch.isVisible());
    }

    private void writeStackMap(Countdown stackMap) throws IOException {
        out.writeString(stackMap.getName());
        out.writeInt(stackMap.getRemaining());
        out.writeBoolean(stackMap.isRunning());
        out.writeInt(stackMap.getOnExpire().size());

        for (int i = 0; i < stackMap.getOnExpire().size(); i++) {
            writeInstruction(stackMap.getOnExpire().getEvent(i));
        }
    }

    private void writeMethod(Fixture method) throws IOException {
        // Fixtures, props and things all start with the same metadata block, so a change to
        // writeMemberMetadata changes all three layouts.
        writeMemberMetadata(method);

        out.writeInt(method.getState());
        out.writeInt(method.getStates().size());

        for (int i = 0; i < method.getStates().size(); i++) {
            // Each state is written in full, including its enter effects and options, nested
            // inside the fixture.
            writeField(method.getStates().get(i));
        }
    }

    private void writeLineNumber(Flag line) throws IOException {
        // Active flag first, key second. Things and props both use this same two-field layout.
        out.writeBoolean(line.isActive());
        out.writeString(line.getKey());
    }

    private void writeAnnotation(Topic annotation) throws IOException {
        out.writeString(annotation.getKeyword());
        out.writeString(annotation.getReply());
        out.writeInt(annotation.getEffects().size());

        for (int i = 0; i < annotation.getEffects().size(); i++) {
            writeInstruction(annotation.getEffects().getEvent(i));
        }
    }

    private void writeMemberInfo(Character member) throws IOException {
        out.writeString(member.getName());
        out.writeString(member.getGreeting());
        out.writeInt(member.getTopics().size());

        // Topics come before the talk effects. Each topic carries its own effect list.
        for (int j = 0; j < member.getTopics().size(); j++) {
            writeAnnotation(member.getTopics().get(j));
        }

        out.writeInt(member.getTalkEffects().size());

        for (int i = 0; i < member.getTalkEffects().size(); i++) {
            writeInstruction(member.getTalkEffects().getEvent(i));
        }
    }

    private void writeConstant(Action constant) throws IOException {
        out.writeString(constant.getVerb());
        out.writeString(constant.getObject());
        out.writeString(constant.getTarget());
    }

    /**
     * State number comes first, so it leads each nested state record.
     */
    private void writeField(State field) throws IOException {
        out.writeInt(field.getNumber());
        out.writeString(field.getDescription());
        out.writeBoolean(field.isVisited());

        out.writeInt(field.getOnEnter().size());

        for (int i = 0; i < field.getOnEnter().size(); i++) {
            writeInstruction(field.getOnEnter().getEvent(i));
        }

        out.writeInt(field.getOptions().size());

        for (int i = 0; i < field.getOptions().size(); i++) {
            writeElementValue(field.getOptions().get(i));
        }
    }

    private void writeElementValue(Option value) throws IOException {
        out.writeInt(value.getNumber());
        out.writeString(value.getLabel());
        out.writeString(value.getResponse());
        out.writeBoolean(value.isUsed());
    }

    private void writeMethodInfo(Prop info) throws IOException {
        writeMemberMetadata(info);

        // Unlike writeMethod, a prop writes its name here as well as the title already in the
        // metadata.
        out.writeInt(info.getState());
        out.writeInt(info.getMaxUses());
        out.writeInt(info.getUses());
        out.writeString(info.getName());
        out.writeInt(info.getFlags().size());

        for (int i = 0; i < info.getFlags().size(); i++) {
            writeLineNumber(info.getFlags().get(i));
        }

        out.writeInt(info.getOnUse().size());

        for (int i = 0; i < info.getOnUse().size(); i++) {
            writeInstruction(info.getOnUse().getEvent(i));
        }
    }

    private void writeTypeInfo(Passage info) throws IOException {
        out.writeInt(info.getNumber());
        out.writeString(info.getTitle());
        out.writeString(info.getBody());
    }

    private void writeParameter(Exit param) throws IOException {
        out.writeString(param.getName());
        out.writeString(param.getDestination());
        out.writeInt(param.getCost());
        out.writeBoolean(param.isLocked());
        out.writeString(param.getBlockedMessage());
        out.writeInt(param.getDistance());
    }

    private void writeExceptionInfo(Session exception) throws IOException {
        out.writeInt(exception.getTurns());
        out.writeInt(exception.getScore());
        out.writeBoolean(exception.isFinished());
        // The message is last, after three fixed-size fields.
        out.writeString(exception.getMessage());
    }

    private void writeMemberMetadata(Entity metadata) throws IOException {
        out.writeString(metadata.getTitle());
        out.writeString(metadata.getDescription());
        out.writeBoolean(metadata.isEnabled());
        // Always true: this slot is fixed and does not come from the entity.
        out.writeBoolean(true);

        // Pairs are written in the map's own iteration order. The layout depends only on the count
        // matching the number of pairs that follow.
        out.writeInt(metadata.getResponses().size());

        for (Map.Entry<Action, String> entry : metadata.getResponses().entrySet()) {
            writeConstant(entry.getKey());
            out.writeString(entry.getValue());
        }

        out.writeInt(metadata.getHandlers().size());

        for (Map.Entry<Action, EventQueue> entry : metadata.getHandlers().entrySet()) {
            writeConstant(entry.getKey());
            // Each handler is an action followed by a counted effect list, unlike responses, which
            // carry a single string.
            out.writeInt(entry.getValue().size());

            for (int i = 0; i < entry.getValue().size(); i++) {
                writeInstruction(entry.getValue().getEvent(i));
            }
        }
    }

    private void writeClassDeclaration(Thing declaration) throws IOException {
        writeMemberMetadata(declaration);
        // These fields follow the shared metadata block in this exact order. Inventory things in
        // write use the same layout as area things.
        out.writeBoolean(declaration.isVisible());
        out.writeBoolean(declaration.isOpen());
        out.writeInt(declaration.getPriority());
        out.writeInt(declaration.getPosition());
        out.writeString(declaration.getLabel());
        out.writeBoolean(declaration.isUsable());
        out.writeInt(declaration.getCount());

        out.writeInt(declaration.getItems().size());

        for (int i = 0; i < declaration.getItems().size(); i++) {
            writeLineNumber(declaration.getItems().get(i));
        }
    }

    private void writeClass(GameState state) throws IOException {
        out.writeString(state.getName());
        out.writeString(state.getDescription());
        // Two fixed zeros and a fixed true, not taken from the state, occupy these three slots.
        out.writeInt(0);
        out.writeInt(0);
        out.writeBoolean(true);
        out.writeBoolean(state.isOver());
        out.writeBoolean(state.isLit());
        out.writeString(state.getStartLocation());
        out.writeString(state.getStartMessage());
        // Each expected word is written as a plain string after the count, with no extra fields.
        out.writeInt(state.getExpectedWords().size());

        for (int i = 0; i < state.getExpectedWords().size(); i++) {
            out.writeString(state.getExpectedWords().get(i));
        }

        out.writeInt(state.getExits().size());

        for (int i = 0; i < state.getExits().size(); i++) {
            writeParameter(state.getExits().get(i));
        }

        out.writeInt(state.getThings().size());

        for (int i = 0; i < state.getThings().size(); i++) {
            writeClassDeclaration(state.getThings().get(i));
        }

        out.writeInt(state.getActors().size());

        for (int i = 0; i < state.getActors().size(); i++) {
            writeMethod(state.getActors().get(i));
        }

        out.writeInt(state.getNouns().size());

        for (int i = 0; i < state.getNouns().size(); i++) {
            writeMethodInfo(state.getNouns().get(i));
        }

        // Success scripts always come before failure scripts. Each list is counted on its own, so
        // either may be empty.
        out.writeInt(state.getSuccessScripts().size());

        for (int i = 0; i < state.getSuccessScripts().size(); i++) {
            writeInstruction(state.getSuccessScripts().getEvent(i));
        }

        out.writeInt(state.getFailureScripts().size());

        for (int i = 0; i < state.getFailureScripts().size(); i++) {
            writeInstruction(state.getFailureScripts().getEvent(i));
        }
    }

    /**
     * Writes the given World to the underlying writer.
     *
     * @param world The World to write
     * @throws IOException If an error occurs writing data
     */
    public void write(World world) throws IOException {
        // A world record begins with the same version value as an area record. Nothing else in the
        // stream tells the two apart.
        out.writeInt(version);
        // The player's name (its position), health and marked location come before the inventory.
        out.writeString(world.getPlayer().getName());
        out.writeInt(world.getPlayer().getHealth());
        out.writeString(world.getPlayer().getLocation());
        out.writeInt(world.getPlayer().getInventory().size());

        for (int i = 0; i < world.getPlayer().getInventory().size(); i++) {
            writeClassDeclaration(world.getPlayer().getInventory().get(i));
        }

        // Messages use the passage layout: number, title, body.
        out.writeInt(world.getMessages().size());

        for (int i = 0; i < world.getMessages().size(); i++) {
            writeTypeInfo(world.getMessages().get(i));
        }
    }

    /**
     * Writes the given Area to the underlying writer.
     *
     * @param area The Area to write
     * @throws IOException If an error occurs writing data
     */
    public void writeUnit(Area area) throws IOException {
        out.writeInt(version);

        // The intro passage comes right after the version, ahead of the fixed header fields.
        writeTypeInfo(area.getIntro());

        // Two fixed trues and four fixed zeros follow the intro. None of them comes from the area.
        out.writeBoolean(true);
        out.writeBoolean(true);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);

        // Section order is locations, items, countdowns, characters, hazards, then the counters
        // and steps. Each section is a count followed by that many records.
        out.writeInt(area.getLocations().size());

        for (int i = 0; i < area.getLocations().size(); i++) {
            writeClass(area.getLocations().get(i));
        }

        out.writeInt(area.getItems().size());

        for (int i = 0; i < area.getItems().size(); i++) {
            writeTryCatch(area.getItems().get(i));
        }

        out.writeInt(area.getCountdowns().size());

        for (int i = 0; i < area.getCountdowns().size(); i++) {
            writeStackMap(area.getCountdowns().get(i));
        }

        out.writeInt(area.getCharacters().size());

        for (int i = 0; i < area.getCharacters().size(); i++) {
            writeMemberInfo(area.getCharacters().get(i));
        }

        out.writeInt(area.getHazards().size());

        for (int i = 0; i < area.getHazards().size(); i++) {
            writeCode(area.getHazards().get(i));
        }

        out.writeInt(area.getTurnCount());
        out.writeInt(area.getCooldown());
        out.writeInt(area.getSpeed());
        // The only long in the format. Every other numeric field is written as an int.
        out.writeLong(area.getResumeTime());

        out.writeBoolean(area.isFinished());
        // Steps are written last, each as turns, score, finished flag and message.
        out.writeInt(area.getSteps().size());

        for (int i = 0; i < area.getSteps().size(); i++) {
            writeExceptionInfo(area.getSteps().get(i));
        }
    }
}
