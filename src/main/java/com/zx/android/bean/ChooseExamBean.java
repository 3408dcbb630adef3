/*
 * A three-level tree in which categories hold exams and exams hold courses. The top-level code,
 * msg and data have only getters, while every nested level also has setters, so the tree can be
 * built or edited in code as well as read. Getters return the stored lists themselves, not copies.
 */
package com.zx.android.bean;

import java.util.ArrayList;
import java.util.List;

/** product/study_app/appExam: exam categories with their exams; also the stored "choose_exam" entry. */
public class ChooseExamBean {
    private int code;
    private String msg;
    /**
     * Declared as an ArrayList, unlike the nested List fields, so callers get a concrete ArrayList
     * back.
     */
    private ArrayList<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * A category: its id, its name and its exams in appExamDto.
     */
    public static class DataBean {
        private String id;
        private String name;
        private List<AppExamDtoBean> appExamDto;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AppExamDtoBean> getAppExamDto() {
            return appExamDto;
        }

        public void setAppExamDto(List<AppExamDtoBean> appExamDto) {
            this.appExamDto = appExamDto;
        }

        /**
         * One exam of a category, with its courses in appCourseDto.
         */
        public static class AppExamDtoBean {
            private String id;
            private String name;
            private List<AppCourseDtoBean> appCourseDto;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<AppCourseDtoBean> getAppCourseDto() {
                return appCourseDto;
            }

            public void setAppCourseDto(List<AppCourseDtoBean> appCourseDto) {
                this.appCourseDto = appCourseDto;
            }

            /**
             * The leaf of the tree: a course with its own id, name, eiId and the currentSubject
             * flag.
             */
            public static class AppCourseDtoBean {
                private String id;
                private String name;
                private String eiId;
                /**
                 * A primitive boolean, so it stays false until something sets it.
                 */
                private boolean currentSubject;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getEiId() {
                    return eiId;
                }

                public void setEiId(String eiId) {
                    this.eiId = eiId;
                }

                public boolean isCurrentSubject() {
                    return currentSubject;
                }

                /**
                 * This sets only this course; nothing in this class clears the flag on the other
                 * courses.
                 */
                public void setCurrentSubject(boolean currentSubject) {
                    this.currentSubject = currentSubject;
                }
            }
        }
    }
}
