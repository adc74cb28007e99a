/*
 * A framed stage that lists the top eight Time-mode leaderboard records, each row showing rank,
 * date and score. Rows are rebuilt from Jewels.state on every draw, so the list always shows the
 * current records.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Backgrounds;
import syvotra.diamond.fruit.doodlegames.free.assets.Numbers;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.states.JewelsState;
import syvotra.diamond.fruit.doodlegames.free.utils.IntDate;
import syvotra.diamond.fruit.doodlegames.free.utils.StringUtils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.StringBuilder;

public class LeaderboardStage extends AbstractFrameStage {

	private static class LeaderboardPage extends Actor {
		private final Rules.Mode mode;
		private final StringBuilder textBuffer;

		public LeaderboardPage(Rules.Mode mode) {
			this.mode = mode;
			this.textBuffer = new StringBuilder(10);
		}

		/**
		 * Returns the shared textBuffer itself, so the text is valid only until the next call.
		 * draw uses each result at once for that reason. The month value is shifted up by one
		 * before it is shown, giving month/day/year.
		 */
		private CharSequence dateString(int date) {
			int y = IntDate.year(date);
			int m = IntDate.month(date) + 1;
			int d = IntDate.day(date);

			StringBuilder sb = textBuffer;
			sb.setLength(0);
			sb.append(StringUtils.toString(m)).append('/').append(StringUtils.toString(d)).append('/')
					.append(StringUtils.toString(y));
			return sb;
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {

			// The records array must have at least eight entries. A null entry leaves that row
			// showing only its rank.
			JewelsState.Record[] records = Jewels.state.getLeaderboard(mode);
			final int SIZE = 8;
			for (int i = 0; i < SIZE; i++) {
				float ox = getX();
				// Rows step down by 50 from the top. Row 0 sits at y+407 and row 7 at y+57.
				float oy = 472 + getY() - 15 - 50 * (i + 1);

				Numbers.draw(batch, StringUtils.toString(i + 1), ox + 32, oy + 7, 36f, Numbers.Align.Center);

				if (records[i] != null) {
					Numbers.draw(batch, dateString(records[i].date), ox + 85, oy + 14, 22);
					Numbers.draw(batch, StringUtils.toString(records[i].score), ox + 373, oy + 14, 22,
							Numbers.Align.Right);
				}
			}
		}

	}

	public LeaderboardStage() {
		setBackgroundImage(Backgrounds.Leaderboard);

		addContent(new LeaderboardPage(Rules.Mode.Time));
	}

	@Override
	protected String getName() {
		return "leaderboard";
	}
}
