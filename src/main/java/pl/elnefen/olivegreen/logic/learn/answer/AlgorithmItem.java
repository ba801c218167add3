/*
 * Wraps one RepetitionEntity so the algorithm library's Item interface can read and update its
 * scheduling data: every getter reads, and every setter writes, the matching field of that same
 * entity, so changes made by the algorithm land directly on the object passed to the constructor.
 */
package pl.elnefen.olivegreen.logic.learn.answer;

import net.elnefen.common.algorithm.model.Item;

import pl.elnefen.olivegreen.model.table.learn.RepetitionEntity;

public class AlgorithmItem implements Item
{
	/**
	 * Held by reference, so whoever passed this entity in sees every update the algorithm makes
	 * through this wrapper.
	 */
	private RepetitionEntity exercise;
	
	public AlgorithmItem(RepetitionEntity exercise)
	{
		this.exercise = exercise;
	}
	@Override
	public int getNextInterval()
	{
		return exercise.getInterval();
	}

	@Override
	public void setNextInterval(int interval)
	{
		exercise.setInterval(interval);
	}

	@Override
	public int getLastRep()
	{
		return exercise.getLastRepetition();
	}

	@Override
	public void setLastRep(int lastRep)
	{
		exercise.setLastRepetition(lastRep);
	}

	@Override
	public short getFirstGrade()
	{
		return exercise.getFirstGrade();
	}

	@Override
	public void setFirstGrade(short firstGrade)
	{
		exercise.setFirstGrade(firstGrade);
	}

	@Override
	public short getRepetitions()
	{
		return exercise.getRepetitions();
	}

	@Override
	public void setRepetitions(short repetitions)
	{
		// No range check happens here; any short the algorithm supplies, negative included, is
		// stored as is.
		exercise.setRepetitions(repetitions);
	}

	@Override
	public short getLapses()
	{
		return exercise.getLapses();
	}

	@Override
	public void setLapses(short lapses)
	{
		exercise.setLapses(lapses);
	}

	@Override
	public float getAFactor()
	{
		return exercise.getAFactor();
	}

	@Override
	public void setAFactor(float aFactor)
	{
		exercise.setAFactor(aFactor);
	}

	@Override
	public float getUFactor()
	{
		return exercise.getUFactor();
	}

	@Override
	public void setUFactor(float uFactor)
	{
		exercise.setUFactor(uFactor);
	}

	@Override
	public float getEstimatedFI()
	{
		return exercise.getEstimatedFi();
	}

	@Override
	public void setEstimatedFI(float estimatedFI)
	{
		exercise.setEstimatedFi(estimatedFI);
	}

	@Override
	public float getExpectedFI()
	{
		return exercise.getExpectedFi();
	}

	@Override
	public void setExpectedFI(float expectedFI)
	{
		exercise.setExpectedFi(expectedFI);
	}

	@Override
	public float getNormalizedGrade()
	{
		return exercise.getNormalizedGrade();
	}

	@Override
	public void setNormalizedGrade(float normalizedGrade)
	{
		exercise.setNormalizedGrade(normalizedGrade);
	}

	@Override
	public float getRepetitionsCategory()
	{
		return exercise.getRepetitionsCategory();
	}

	@Override
	public void setRepetitionsCategory(float repetitionsCategory)
	{
		// The cast truncates toward zero before storing, so setting 2.9 stores 2 and a following
		// get returns 2.0 rather than 2.9.
		exercise.setRepetitionsCategory((short) repetitionsCategory);
	}

}
