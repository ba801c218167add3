/*
 * Adapts a learned-course entity to the algorithm library's Collection interface: the requested FI
 * is read from the entity, and the optimization record is kept there in serialized form, converted
 * by an AndroidRecordDataFactory on every get and set.
 */
package pl.elnefen.olivegreen.logic.learn.answer;

import net.elnefen.common.algorithm.model.Collection;
import net.elnefen.common.algorithm.model.OptimizationRecord;
import net.elnefen.common.algorithm.record.RecordDataFactory;

import pl.elnefen.olivegreen.logic.learn.AndroidRecordDataFactory;
import pl.elnefen.olivegreen.model.table.learn.LearnedCourseEntity;

public class AlgorithmCollection implements Collection
{
    private LearnedCourseEntity learntCourse;
    private RecordDataFactory recordFactory;

    public AlgorithmCollection(LearnedCourseEntity course)
    {
        learntCourse = course;
        recordFactory = new AndroidRecordDataFactory();
    }

    @Override
    public short getRequestedFi()
    {
        // Truncates toward zero, so 12.7 becomes 12.
        return (short) learntCourse.getRequestedFI().floatValue();
    }

    @Override
    public OptimizationRecord getOptimizationRecord()
    {
        return learntCourse.getOptRec() == null ? null : recordFactory.createDeserializer().deserialize(learntCourse.getOptRec());
    }

    @Override
    public void setOptimizationRecord(OptimizationRecord optRec)
    {
        // Null passes through both ways, so clearing the record stores null rather than a
        // serialized empty value.
        if(optRec == null) {
            learntCourse.setOptRec(null);
        } else {
            learntCourse.setOptRec(recordFactory.createSerializer().serialize(optRec));
        }
    }
}
